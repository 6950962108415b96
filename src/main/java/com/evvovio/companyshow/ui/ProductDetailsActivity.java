/*
 * Shows a good's prices and its text and picture rows. initParams reads the "detail" BaseBean, and
 * initControl fills the title and time, registers the activity under "prodetail" and sends a GET
 * with goodid, parsed as GoodsInfo. onSucess passes the goods to setBody, which inflates one row
 * per text entry and loads matching pictures asynchronously. Each close path removes the queue
 * entry before finish.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.BaseBean;
import com.evvovio.companyshow.bean.GoodDetail;
import com.evvovio.companyshow.bean.net.entity.GoodsInfo;
import com.evvovio.companyshow.util.AsyncImageLoader;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.DBGrobalVars;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.companyshow.view.AlwaysMarqueeTextView;
import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 产品内容展现类
 *
 */
public class ProductDetailsActivity extends Activity implements
		View.OnClickListener,HttpReqCallBackHandler {

	private LinearLayout data_loading;
	private ImageView go_back;
	private AlwaysMarqueeTextView bar_title;
	private TextView detail_title;// 标题
	private TextView detail_time, detail_content;
	/**
	 * Read from the "detail" extra; initControl dereferences it at once, so callers must pass it.
	 */
	private BaseBean goodBean;

	private LinearLayout good_custom;
	private String myThemeFilePath;
	private int isShow = 0;
	/**
	 * One loader per activity, shared by every row's image request in setBody.
	 */
	private AsyncImageLoader aImgLoad=new AsyncImageLoader();
	private String activityTag="prodetail";

	/**设置主题背景*/
	private void addOurTheme() {
		
		RelativeLayout rrTitle = (RelativeLayout) findViewById(R.id.title_bar);
		Utils.setViewBg(rrTitle, myThemeFilePath);

		TextView showActivity=(TextView) findViewById(R.id.show_activity);
		Utils.setViewBg(showActivity, null);

		ScrollView rrContent = (ScrollView) findViewById(R.id.content_view);
		Utils.setViewBg(rrContent, myThemeFilePath);
		
		TextView titleTv=(TextView) findViewById(R.id.article_detail_title);
		Utils.setViewBg(titleTv, null);

		TextView timeTv=(TextView) findViewById(R.id.article_detail_time);
		Utils.setViewBg(timeTv, null);

		TextView contentTv=(TextView) findViewById(R.id.article_detail_content);
		Utils.setViewBg(contentTv, null);

		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);
		// initParams must come first since initControl reads goodBean to fill the views and build
		// the request.
		initParams();
		initControl();
	
	
		addOurTheme();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {

		data_loading = (LinearLayout) findViewById(R.id.data_loading);
		data_loading.setVisibility(View.VISIBLE);
		go_back = (ImageView) findViewById(R.id.go_back);
		go_back.setOnClickListener(this);

		bar_title = (AlwaysMarqueeTextView) findViewById(R.id.show_activity);

		detail_time = (TextView) findViewById(R.id.article_detail_time);
		detail_content = (TextView) findViewById(R.id.article_detail_content);
		detail_title = (TextView) findViewById(R.id.article_detail_title);

		bar_title.setText(R.string.infomation);

		detail_title.setText(goodBean.getTitle());
		detail_title.setVisibility(View.VISIBLE);
		detail_time.setText(goodBean.getPubdate());

	  	good_custom =(LinearLayout) findViewById(R.id.good_custom);

		// Added before the request so that the catch and the callbacks can remove it with
		// minQueneByKey.
		BaseApplication.getInstance().addQuene(activityTag,this);
		getContentDetail();
	}

	/**
	 * 向网络端数据请求，返回
	 */
	private void getContentDetail() {
			try{
				HttpAnsyncTask downTask=new HttpAnsyncTask("JSON",this);

				Map<String, String> params = new HashMap<String, String>();
				params.put("goodid", goodBean.getId());
				// The HTTP task calls back into this activity's onSucess or onFailure with a
				// GoodsInfo result.
				downTask.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", params, null, GoodsInfo.class);
	
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
	}

	/**
	 * 取生参数
	 */
	private void initParams() {
		goodBean = (BaseBean) getIntent().getExtras().get("detail");
		isShow = getIntent().getIntExtra("isshow", 0);
		myThemeFilePath = BaseApplication.getInstance().getThemeFilePath();
	}

	/**
	 * Row count follows fontAry alone; picAry may be shorter or null. For example, with 3 texts
	 * and 2 pictures, rows 0 and 1 can get images and row 2 is text only.
	 */
	private void setBody(GoodDetail goodInfo) {
		((TextView) findViewById(R.id.now_price)).setText(goodInfo.getTrueprice());
		((TextView) findViewById(R.id.oldprice)).setText(goodInfo.getPrice());

		String[] fontAry=goodInfo.getFont_ary();
		String[] picAry=goodInfo.getPic_ary();
		
		for(int index=0;index<fontAry.length;index++) {
			
			// Inflated without a parent so that the row is attached only by addView below.
			View item=LayoutInflater.from(this).inflate(R.layout.item_good_level, null);
			
			// An empty text leaves good_desc at its layout visibility instead of showing a blank
			// line.
			if(!Utils.isEmpty(fontAry[index])){
				TextView tv=(TextView) item.findViewById(R.id.good_desc);
				tv.setText(fontAry[index]);
				tv.setVisibility(View.VISIBLE);
			}
			
			if(picAry!=null&&index<picAry.length&&!Utils.isEmpty(picAry[index])){
				// final so that the anonymous callback can set the image once it loads.
				final ImageView good_img=(ImageView) item.findViewById(R.id.good_img);
				String platIcon=picAry[index];
				// Paths containing chacheFilePath are cached local files used as is; others, such
				// as "/a/b.jpg", become G_T_thumb_url with "?img=", the fixed host prefix, the
				// path and "&imgs=480".
				if(platIcon.indexOf(DBGrobalVars.chacheFilePath)>=0) {
					 //本地 file://
				} else {
					platIcon=DBGrobalVars.G_T_thumb_url+"?img=http://files.example"+platIcon+"&imgs=480";
				}

				aImgLoad.loadDrawable(platIcon,new AsyncImageLoader.ImageCallback() {
					              @Override
								public void imageLoaded(Drawable drawable) {
										// The image is shown only after the drawable arrives, so
										// rows appear before their pictures.
										good_img.setImageDrawable(drawable);
										good_img.setVisibility(View.VISIBLE);
					              	}
					              });
			}
			good_custom.addView(item);
			
		}

		// Content is revealed only after every row has been added.
		findViewById(R.id.content).setVisibility(View.VISIBLE);
		data_loading.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:	
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBegin() {
		
	}
	
	@Override
	public void onFailure(String result) {
		
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		BaseApplication.getInstance().minQueneByKey(activityTag);
		finish();
	}
	
	@Override
	public void onSucess(Object result) {
		// The cast relies on getContentDetail having requested GoodsInfo.class.
		GoodsInfo gsinfo = (GoodsInfo) result;
		
		if (gsinfo.getGoods() != null) {
			setBody(gsinfo.getGoods());
		} else {
			// A null goods object means the server sent its error text, which is shown before the
			// page closes.
			Toast.makeText(this, gsinfo.getError(),  Toast.LENGTH_SHORT).show();
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
		}
	}
	
	@Override
	public void onProgressUpdate(Integer t) {
		
	}
}
