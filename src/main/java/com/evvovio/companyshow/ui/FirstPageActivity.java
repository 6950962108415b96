/*
 * Runs the home screen: a banner strip built from the application's banners, a grid of root
 * categories, and a title bar that can be swapped for a search bar. onCreate first loads both
 * lists through initParams. Only if that did not finish the activity does initControl wire the
 * views and call initMain for the banners. Banner and grid taps open other screens chosen by each
 * item's type, and the search button sends the typed text to the search screen. The back key
 * closes an open search bar before asking to exit.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.AppBanner;
import com.evvovio.companyshow.bean.BaseBean;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.util.AsyncImageLoader;
import com.evvovio.companyshow.util.AsyncImageLoader.ImageCallback;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.MyAnimations;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.companyshow.view.circleflow.CircleFlowIndicator;
import com.evvovio.companyshow.view.circleflow.ViewFlow;
import com.evvovio.framework.util.StringHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FirstPageActivity extends Activity implements OnClickListener {
	private LinearLayout titlebar_search;
	private RelativeLayout default_title;
	private EditText et_search;

	private GridView gridView;
	private AsyncImageLoader aImgLoad = new AsyncImageLoader();

	private ViewFlow viewFlow;
	private List<String> imgeList;
	LinkedList<AppBanner> banList;

	/**
	 * Starts empty, but initParams replaces it with the sorted root categories, or with null when
	 * that lookup fails. The grid adapter and the item click both index into it by grid position.
	 */
	List<Category> cateList = new ArrayList<Category>();

	private void initControl() {
		default_title = (RelativeLayout) this.findViewById(R.id.default_title);
		titlebar_search = (LinearLayout) findViewById(R.id.titlebar_search);

		et_search = (EditText) this.findViewById(R.id.et_search);
		Button btn_search = (Button) this.findViewById(R.id.btn_search);

		ImageView to_search = (ImageView) findViewById(R.id.to_search);
		to_search.setOnClickListener(this);
		btn_search.setOnClickListener(this);

		gridView = (GridView) this.findViewById(R.id.gridView);
		gridView.setAdapter(new MyAdapter(this));

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// The grid position is the index into cateList, since MyAdapter lays the grid out
				// in list order. The new screen appears with no enter animation while this one
				// plays right_left.
				Utils.comparatorActivity(FirstPageActivity.this,
						cateList.get(pos));
				FirstPageActivity.this.overridePendingTransition(0,
						R.anim.right_left);
			}
		});

		// The two width checks run in sequence, so the second check's else overrides the first. At
		// 600px the first check sets 4 columns and spacing 10, then the else sets 3 columns,
		// leaving 3 columns with spacing 10. At 720px or more the grid has 4 columns with spacing
		// 50. Below 480px it has 3 columns with the layout's spacing.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		if (width >= 480) {
			gridView.setNumColumns(4);
			gridView.setVerticalSpacing(10);
		}
		if (width >= 720) {
			gridView.setNumColumns(4);
			gridView.setVerticalSpacing(50);
		} else {
			gridView.setNumColumns(3);
		}
		// Registers this activity under activityTag, the same key that initParams removes on
		// failure and that the back-key exit passes on.
		BaseApplication.getInstance().addQuene(activityTag, this);
		initMain();
		MyAnimations.initOffset(this);
	}

	private void initMain() {
		if (banList != null && banList.size() > 0) {
			imgeList = new ArrayList<String>();
			for (AppBanner ban : banList) {
				imgeList.add(BaseApplication.getInstance().getmHostUrl()
						+ ban.getImgurl());
			}
			viewFlow = (ViewFlow) findViewById(R.id.viewflow);
			viewFlow.setAdapter(new ImageAdapter(this, imgeList, onCilck));

			// The side buffer equals the banner count, and the first selection is a large multiple
			// of it (for 3 banners, position 3000), far from either end of the strip.
			viewFlow.setmSideBuffer(imgeList.size());
			CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
			viewFlow.setFlowIndicator(indic);
			viewFlow.setSelection(imgeList.size() * 1000);
		} else {
			// 假如没有广告图片，则隐藏头部布局
			findViewById(R.id.top_view).setVisibility(View.GONE);
		}
	}

	OnClickListener onCilck = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tapped view's tag is the Integer position set by ImageAdapter, and it parses
			// back to an index into banList because imgeList was built in banList order. Only the
			// types "location" and "http" build an intent. "location" passes the banner's channel,
			// location value, title and date as a BaseBean under "detail", with data_load_type 1.
			// "http" passes the banner's link as http_url.
			AppBanner ban = banList.get(Integer.parseInt(v.getTag()
					.toString()));
			Intent intent = null;
			Bundle bundle = null;
			if ("location".equals(ban.getBanner_type())) {
				intent = new Intent(getBaseContext(), ArticleDetailActivity.class);
				bundle = new Bundle();
				bundle.putString("mode", String.valueOf(ban.getChannel()));
				bundle.putInt("data_load_type", 1);

				BaseBean bean = new BaseBean();
				bean.setChannel(ban.getChannel());
				bean.setId(ban.getValue_location());
				bean.setTitle(ban.getTitle());
				bean.setPubdate(ban.getPubdate());

				bundle.putSerializable("detail", bean);
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else if ("http".equals(ban.getBanner_type())) {
				intent = new Intent(getBaseContext(), ShowWebViewActivity.class);
				bundle = new Bundle();
				bundle.putString("http_url", ban.getValue_http());
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// 未知的广告类型没有可打开的页面
			if (intent != null) {
				startActivity(intent);
			}
		}
	};

	private void initParams() {
		// A null category list means the application's data is missing. In that case the user is
		// told to restart, this activity's queue entry is removed, and finish() is called.
		// onCreate then checks isFinishing() so no view is wired to a null list.
		banList = BaseApplication.getInstance().getBanners();
		cateList = BaseApplication.getInstance().getColumnListByParentId("0");
		if (cateList != null) {
			Collections.sort(cateList);
		} else {
			Toast.makeText(FirstPageActivity.this, R.string.data_error_restart_app,
					Toast.LENGTH_SHORT).show();
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
		}
	}

	/**
	 * 判断当前设备网络是否可用
	 * 
	 * @param context
	 * @return 网络可用时为 true
	 */
	public static boolean isConn(Context context) {
		boolean bisConnFlag = false;
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conManager.getActiveNetworkInfo();
		if (network != null) {
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
		}
		return bisConnFlag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_search:
			// The search bar slides down from one own-height above into place while the title
			// slides up by its own height, both over 500 ms. Visibility is set right away, so each
			// view ends in its final state.
			TranslateAnimation translate = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
			translate.setDuration(500);

			TranslateAnimation titleAnim = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1f);
			titleAnim.setDuration(500);

			default_title.startAnimation(titleAnim);
			default_title.setVisibility(View.GONE);
			titlebar_search.setAnimation(translate);
			titlebar_search.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_search:
			// Empty text only shows a prompt. Otherwise the field is cleared, the UTF-8 encoded
			// text goes to the search screen, and the title bar returns. If encoding fails, the
			// search screen still starts, but without the search extra.
			String etString = et_search.getText().toString();
			if (!"".equals(etString)) {
				et_search.setText("");
				Intent intent = new Intent(FirstPageActivity.this,
						SearchViewActivity.class);
				try {
					// SearchViewActivity decodes the search extra
					intent.putExtra("search", StringHelper.encodeStrtoUTF8(etString));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				startActivity(intent);
				default_title.setVisibility(View.VISIBLE);
				titlebar_search.setVisibility(View.GONE);
			} else {
				Toast.makeText(FirstPageActivity.this, R.string.input_data,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	class MyAdapter extends BaseAdapter {
		private Context context;

		MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return cateList != null ? cateList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row rather than reusing convertView. The icon URL is the
			// host URL plus the category's image path. A null drawable is ignored, so a failed
			// load leaves the layout's own image.
			View view = LayoutInflater.from(context).inflate(
					R.layout.homepage_adapter, null);

			final ImageView img = (ImageView) view.findViewById(R.id.item_img);
			String path = BaseApplication.getInstance().getmHostUrl()
					+ cateList.get(position).getImageurl();

			aImgLoad.loadDrawable(path, new ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable) {
					if (imageDrawable != null) {
						img.setImageDrawable(imageDrawable);
					}
				}
			});
			TextView txt = (TextView) view.findViewById(R.id.item_name);
			txt.setText(cateList.get(position).getCatename());
			return view;
		}

	}

	int width;
	int height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_first_page);
		initParams();
		if (!isFinishing()) {
			initControl();
		}
	}

	private String activityTag = "btbgridhome_pages";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. With the search bar showing it only restores the title bar;
		// otherwise Utils.pressAgainExit decides whether to leave, using this activity's tag.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (default_title.getVisibility() == View.GONE
					&& titlebar_search.getVisibility() == View.VISIBLE) {
				default_title.setVisibility(View.VISIBLE);
				titlebar_search.setVisibility(View.GONE);
			} else {
				Utils.pressAgainExit(FirstPageActivity.this, activityTag);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private List<String> list;
		private OnClickListener onClick;
		private AsyncImageLoader aImgLoad;

		public ImageAdapter(Context context, List<String> list,
				OnClickListener onClick) {
			this.mContext = context;
			this.mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.list = list;
			this.onClick = onClick;
			aImgLoad = new AsyncImageLoader();
		}

		public int getCount() {
			return this.list.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each banner view stores its position as its tag and shares one click listener, which
			// reads that tag to find its banner. URLs here already include the host, unlike the
			// grid's category paths.
			View view = mInflater.inflate(R.layout.item_3d, null);
			final ImageView imageView = (ImageView) view
					.findViewById(R.id.threed_item);
			imageView.setTag(position);
			imageView.setOnClickListener(onClick);
			String url = list.get(position);
			aImgLoad.loadDrawable(url, new ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable) {
					if (imageDrawable != null) {
						imageView.setImageDrawable(imageDrawable);
					}
				}
			});
			return view;
		}

	}
}
