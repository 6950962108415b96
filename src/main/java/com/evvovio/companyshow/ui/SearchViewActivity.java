/*
 * Shows a paged list of documents that match a search key passed in the launching intent. onCreate
 * decodes the key and reads the theme path, wires the views, registers this screen in the
 * application queue under activityTag and posts page 1 with 20 items per page; the HTTP task
 * answers through onSucess or onFailure. Each reply appends raw Document beans to datalist and
 * their DocumentUI forms to uilist in the same order, so one row position indexes both. When more
 * pages exist, stopping a scroll at the end asks for the next page and shows a footer until it
 * arrives.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.BaseBean;
import com.evvovio.companyshow.bean.Document;
import com.evvovio.companyshow.bean.net.list.OthersList;
import com.evvovio.companyshow.bean.ui.DocumentUI;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.DBGrobalVars;
import com.evvovio.companyshow.util.DownImage;
import com.evvovio.companyshow.util.ObjectField;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.companyshow.util.beanrefui.BeanAttribute;
import com.evvovio.companyshow.util.beanrefui.BeanRefValue;
import com.evvovio.companyshow.view.AlwaysMarqueeTextView;
import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果显示页面
 */
public class SearchViewActivity extends Activity implements HttpReqCallBackHandler {

	// 列表控件
	private ListView listview;

	private String channel;
	/**
	 * Message codes for threadHandler; of these, only hand_msg_frist_loadok is acted on there.
	 */
	private final static int hand_msg_state_loadfooter = 0; // 处理消息状态：显示加载
	private final static int hand_msg_frist_loadok = 1; // 处理消息状态：第一条数据加载成功
	private final static int hand_msg_frist_loadfailed = 2; // 处理消息状态：第一条数据加载失败

	// 数据集合
	public List datalist = new ArrayList();
	// 数据集合
	public List uilist = new ArrayList();
	private ListViewAdapter adapter;

	private ImageView go_back;
	// 是否是第一页
	private boolean isFristPage = true;
	// 当前正在读取的页数
	private int nowPage = 1;
	/**
	 * Page count from the last reply; it stays 0 until page 1 arrives, so canAppendData is false
	 * before then.
	 */
	private int totalPage = 0;
	/**
	 * Inflated once and attached to the list only while a further page is loading.
	 */
	private LinearLayout footloading;  //数据加载更多
	private LinearLayout data_loading; // 本地数据加载

	private AlwaysMarqueeTextView title;

	// 当前页面的标示
	private String activityTag;

	/**
	 * Lists a bean's attributes as name/value pairs for the adapter, and in getView receives each
	 * non-image value together with its view.
	 */
	ObjectField field = new ObjectField();
	/**
	 * Set while a next-page request is pending and cleared in onSucess, so repeated idle scrolls
	 * do not send the same request twice.
	 */
	private boolean isLoading = false;
	/**
	 * Loads the image URL strings into ImageView cells in getView.
	 */
	DownImage dImage = new DownImage();
	private String myThemeFilePath;// 用户自定义主题文件

	/**
	 * activityTag is the key under which this screen is added to and removed from the application
	 * queue.
	 */
	public SearchViewActivity() {
		super();
		// 初始化层次
		activityTag = "searchview";
	}

	/**
	 * Created with the activity, so it runs on the main thread; on hand_msg_frist_loadok it
	 * refreshes the list and hides the first-load indicator, and other codes are ignored.
	 */
	Handler threadHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case hand_msg_frist_loadok:
				adapter.notifyDataSetChanged();
				data_loading.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Search key from the intent extra "search", URL-decoded in initParams and sent as "key" with
	 * every page request.
	 */
	private String keys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView installs the window decor.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		// Order matters: initControl sends the first request with keys set by initParams, and
		// addOurTheme uses listview found by initControl.
		initParams();
		initControl();
		addOurTheme();
	}

	/**
	 * 设置自己的主题
	 */
	private void addOurTheme() {
		// The theme image is applied only when a path is set; the title text view is passed null
		// in every case.
		RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.title_bar);
		if (null != myThemeFilePath && !"".equals(myThemeFilePath)) {
			Utils.setViewBg(titlebar, myThemeFilePath);
		}
		final TextView title = (TextView) findViewById(R.id.show_activity);
		Utils.setViewBg(title, null);
		if (null != myThemeFilePath && !"".equals(myThemeFilePath)) {
			Utils.setViewBg(listview, myThemeFilePath);
		}
		LinearLayout bg = (LinearLayout) findViewById(R.id.listview_bg);
		if (null != myThemeFilePath && !"".equals(myThemeFilePath)) {
			Utils.setViewBg(bg, myThemeFilePath);
		}
	}

	private void initControl() {
		listview = (ListView) findViewById(R.id.listview);
		// Inflated without a parent, so it joins the list only through addFooterView.
		footloading = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.footer_loading, null);
		data_loading = (LinearLayout) findViewById(R.id.data_loading);

		title = (AlwaysMarqueeTextView) findViewById(R.id.show_activity);
		title.setText(R.string.search_result);
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		});

		adapter = new ListViewAdapter(this);
		// Adding a footer before setAdapter makes the ListView wrap the adapter, which lets the
		// footer be added again later while scrolling; removing it right away starts the list
		// without one.
		listview.addFooterView(footloading);
		listview.setAdapter(adapter);
		if (listview.getFooterViewsCount() > 0) {
			listview.removeFooterView(footloading);
		}
		listview.setOnItemClickListener(new OnItemClickListener() {

			// 跳转至详细列表显示页面
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Position indexes datalist directly, because datalist grows in step with the
				// uilist the adapter shows.
				Document detailTem = (Document) datalist.get(position);
				// Copies the list fields into a BaseBean, which goes to ArticleDetailActivity as
				// the serializable "detail" extra.
				BaseBean detail = new BaseBean();
				detail.setId(detailTem.getId());
				detail.setChannel(detailTem.getChannel());
				detail.setDescription(detailTem.getDescription());
				detail.setFlag(detailTem.getFlag());
				detail.setLitpic(detailTem.getLitpic());
				detail.setPubdate(detailTem.getPubdate());
				detail.setTitle(detailTem.getTitle());

				Intent in = new Intent(SearchViewActivity.this,
						ArticleDetailActivity.class);

				in.putExtra("data_load_type", 1);
				in.putExtra("mode", String.valueOf(detailTem.getChannel()));
				bundle.putSerializable("detail", detail);
				in.putExtras(bundle);
				startActivity(in);
			}
		});

		// 加入请求队列中
		BaseApplication.getInstance().addQuene(activityTag, this);
		// 首次加载
		addDataFirst();
	}

	/**
	 * Shared by both request methods; each call overwrites page, key and num before sending.
	 */
	Map<String, String> params = new HashMap<String, String>();

	/**
	 * 首次加载数据
	 */
	private void addDataFirst() {
		try {
			HttpAnsyncTask request = new HttpAnsyncTask(
					"JSON", this);
			// nowPage is still 1 here, because no reply has set it yet.
			params.put("page", nowPage + "");
			params.put("key", keys);
			params.put("num", "20");
			// The reply, parsed as OthersList, is delivered to this activity's callbacks.
			request.execute(
					DBGrobalVars.G_T_Base_docOrproduct_list_url,
					"POST", params, null, OthersList.class);

		} catch (Exception e) {
			// An exception while building or starting the request takes the screen out of the
			// queue and closes it.
			e.printStackTrace();
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			// 失败的时候将本页面移除出队列中
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
		}

	}

	/**
	 * 加载更多数据
	 */
	private void addDataFoot() {
		// Set before sending, so canAppendData refuses further requests until onSucess clears it.
		isLoading = true;
		try {
			HttpAnsyncTask request = new HttpAnsyncTask(
					"JSON", this);
			// Asks for the page after the last one received, e.g. page 3 after page 2; only the
			// reply advances nowPage.
			params.put("page", (nowPage + 1) + "");
			params.put("key", keys);
			params.put("num", "20");
			request.execute(
					DBGrobalVars.G_T_Base_docOrproduct_list_url,
					"POST", params, null, OthersList.class);

		} catch (Exception e) {
			e.printStackTrace();
			isLoading = false;
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
		}
	}

	@Override
	public void onBegin() {
	}

	class ListViewAdapter extends BaseAdapter {

		@SuppressWarnings("unused")
		private Context context;

		public ListViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Row count follows uilist; the footer is not counted.
			return uilist != null ? uilist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// The click handler does not use this and reads datalist by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			Map<String, View> viewMap = null;
			if (convertView == null) {
				view = LayoutInflater.from(SearchViewActivity.this).inflate(
						R.layout.item_showright, null);
				viewMap = new HashMap<String, View>();

				// getView runs only when uilist is non-empty, so element 0 exists; its attribute
				// names find the tagged child views once per inflated row. A view is made visible
				// when that element's value is non-empty, and the name-to-view map is cached as
				// the row's tag.
				List<BeanAttribute> beanfieldlistInit = field.getFiledsInfo(uilist.get(0));
				for (BeanAttribute bean : beanfieldlistInit) {
					View iview = view.findViewWithTag(bean.getAttName());
					if (iview != null) {
						if (!Utils.isEmpty(String.valueOf(bean.getAttValue())))
							iview.setVisibility(View.VISIBLE);
						viewMap.put(bean.getAttName(), iview);
					}
				}
				view.setTag(viewMap);
			} else {
				view = convertView;
				// A recycled row reuses its cached name-to-view map instead of searching the view
				// tree again.
				viewMap = (Map<String, View>) view.getTag();
			}

			List<BeanAttribute> beanfieldlist = field
					.getFiledsInfo(uilist.get(position));
			// Fills each mapped view from the item at position: image views get their URL loaded
			// by dImage, and others go to field.getObjectType; String.valueOf turns a null value
			// into "null".
			for (BeanAttribute bean : beanfieldlist) {
				View iview = viewMap.get(bean.getAttName());
				if(iview instanceof ImageView){
					dImage.download((ImageView)iview, String.valueOf(bean.getAttValue()));
				}else{
					field.getObjectType(iview, String.valueOf(bean.getAttValue()));
				}
			}

			return view;
		}
	}

	@Override
	public void onProgressUpdate(Integer values) {
	}

	/**
	 * 判断是否可以加载数据
	 * 
	 * @return 　true是可以加载；否则不能加载
	 */
	private boolean canAppendData() {
		// True only when the last received page is below the total and no request is pending, e.g.
		// page 2 of 3 gives true and page 3 of 3 gives false.
		return nowPage < totalPage && !isLoading;
	}

	@Override
	public void onSucess(Object obj) {
		// Handles the first page and every later page alike; a null body or list only shows a
		// toast and keeps the rows already listed.
		OthersList as = (OthersList) obj;
		if (null == as || null == as.getStylelist()) {
			Toast.makeText(this, R.string.net_dataisnull, Toast.LENGTH_SHORT)
					.show();
		} else {
			// The application's "refdoc" mapping, which BeanRefValue uses to turn each Document
			// into a DocumentUI.
			List<Map<String, String>> refs = (List<Map<String, String>>) BaseApplication
					.getInstance().getRefMap().get("refdoc");
			// datalist and uilist must grow by the same items in the same order, because a row
			// position indexes both.
			datalist.addAll(as.getStylelist());

			BeanRefValue b = new BeanRefValue();
			for (Document document : as.getStylelist()) {
				DocumentUI documentUI = (DocumentUI) b.getFiledsInfo(document,
						new DocumentUI(), refs);
				uilist.add(documentUI);
			}

			// nowpage是当前页
			nowPage = as.getPageinfo().getPagenow();
			totalPage = as.getPageinfo().getPagesum();

			// 如果是第一页
			if (isFristPage) {
				// Only the first reply hides the initial loader and, when more than one page
				// exists, installs the scroll listener; with a single page no paging is set up.
				isFristPage = false;
				if (nowPage < totalPage) {
					listview.setOnScrollListener(new OnScrollListener() {

						// True while the last item is on screen, as reported by onScroll.
						private boolean mDisplayFoot = false;

						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
							// Paging starts when scrolling comes to rest at the end, not during a
							// fling.
							if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
									&& mDisplayFoot) {

								if (canAppendData()) {
									// The footer shows during loading and is removed when the next
									// page arrives. It is no row, so a tap on it opens nothing.
									listview.addFooterView(footloading, null, false);
									addDataFoot();
								}
							}

						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							// e.g. first visible 15 with 6 visible out of 21: 21 >= 21, so the end
							// is in view.
							if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
								mDisplayFoot = true;
							} else {
								mDisplayFoot = false;
							}
						}
					});
				}
				data_loading.setVisibility(View.GONE);
			}

			// end loading data
			if (listview.getFooterViewsCount() > 0) {
				// Removes the loading footer once the new rows are in; nothing happens when no
				// footer is attached.
				listview.removeFooterView(footloading);
			}
		}

		// Cleared even after an empty reply, so a later idle scroll may request again.
		isLoading = false;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String msg) {
		// Any failed request, for the first page or a later one, takes the screen out of the queue
		// and closes it.
		Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		BaseApplication.getInstance().minQueneByKey(activityTag);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the queue before finishing, like the title-bar button, and consumes the key.
		if (keyCode == event.KEYCODE_BACK) {
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化请求参数
	 */
	private void initParams() {
		Intent in = getIntent();
		// The extra arrives URL-encoded; decoding turns "red+car" into "red car". UTF-8 is always
		// supported, so the catch only prints a trace.
		keys = in.getStringExtra("search");
		try {
			keys = URLDecoder.decode(keys, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		myThemeFilePath = BaseApplication.getInstance()
				.getThemeFilePath();// 取自定义主题文件
	}
}
