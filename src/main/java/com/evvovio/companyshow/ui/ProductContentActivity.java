/*
 * Shows one article, good or custom item in a detail page. onCreate first reads the intent extras,
 * then binds the views and fills the title and time, then applies the theme. The activity
 * registers itself in BaseApplication under activityTag, and each close path removes that entry
 * before finish. getContentDetail has two routes: data_load_type 1 starts an asynchronous JSON GET
 * that comes back through onSucess or onFailure, and type 2 renders the intent's "content" extra
 * straight into the WebView.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.Document;
import com.evvovio.companyshow.bean.GoodsBean;
import com.evvovio.companyshow.bean.net.entity.DocCustomInfo;
import com.evvovio.companyshow.bean.net.entity.DocumentInfo;
import com.evvovio.companyshow.bean.net.entity.GoodsInfo;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.DBGrobalVars;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.companyshow.view.AlwaysMarqueeTextView;
import com.evvovio.companyshow.view.image.SmartImageView;
import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 按类型分清展现
 *
 */
public class ProductContentActivity extends Activity implements
		View.OnClickListener,HttpReqCallBackHandler {

	/**
	 * Made visible in initControl and hidden once content is rendered; for a data_load_type other
	 * than 1 or 2 nothing hides it.
	 */
	private LinearLayout data_loading;
	private ImageView go_back;
	private AlwaysMarqueeTextView bar_title;
	private TextView detail_title;// 标题
	private WebView wv;
	private TextView detail_time, detail_content;
	private SmartImageView simgView;

	private Document bean;
	private GoodsBean goodBean;
	private LinearLayout aritle_custom;
	private String myThemeFilePath;
	private int isShow = 0;
	/**
	 * The "mode" extra: "6" fills goodBean, "17" requests a custom style, and anything else,
	 * including null, is handled as an article through bean.
	 */
	private String doc_type;//下载数据集类型为新版门户 data_load_type==1
	/**
	 * Stays -1 only until initPramas runs, where a missing extra becomes 2; 1 fetches from the
	 * network and 2 shows the passed-in content.
	 */
	private int data_load_type=-1;

	/**
	 * Key passed to addQuene and minQueneByKey so that every close path drops this instance from
	 * BaseApplication's queue.
	 */
	private String activityTag="productdetail";//保存到基础类管理实例BaseApplication中的activity tag
	/**
	 * Only the title bar and the scroll view get myThemeFilePath; the text views inside are passed
	 * null.
	 */
	private void addOurTheme() {

		RelativeLayout rrTitle = (RelativeLayout) findViewById(R.id.title_bar);
		Utils.setViewBg(rrTitle, myThemeFilePath);

		TextView showActivity = (TextView) findViewById(R.id.show_activity);
		Utils.setViewBg(showActivity, null);

		ScrollView rrContent = (ScrollView) findViewById(R.id.content_view);
		Utils.setViewBg(rrContent, myThemeFilePath);

		TextView titleTv = (TextView) findViewById(R.id.article_detail_title);
		Utils.setViewBg(titleTv, null);

		TextView timeTv = (TextView) findViewById(R.id.article_detail_time);
		Utils.setViewBg(timeTv, null);

		TextView contentTv = (TextView) findViewById(R.id.article_detail_content);
		Utils.setViewBg(contentTv, null);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details);

		// initPramas must run first because initControl and getContentDetail read bean, goodBean,
		// doc_type and data_load_type.
		initPramas();
		initControl();
		addOurTheme();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the queue entry is removed before finish instead of letting the
		// default handling run.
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
		wv = (WebView) findViewById(R.id.article_detail_wv);
		aritle_custom = (LinearLayout) findViewById(R.id.aritle_custom);
		
		 wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
		wv.setVerticalScrollBarEnabled(false);
		wv.setVerticalScrollbarOverlay(false);
		wv.setHorizontalScrollBarEnabled(false);
		wv.setHorizontalScrollbarOverlay(false);
		simgView = (SmartImageView) findViewById(R.id.article_detail_showpic);

		bar_title.setText(R.string.infomation);

		// When neither bean nor goodBean was passed in "detail", the bar shows the "title" extra
		// if it is non-empty, and the time view is hidden.
		if (bean != null) {
			detail_title.setText(bean.getTitle());
			detail_title.setVisibility(View.VISIBLE);
			detail_time.setText(bean.getPubdate());

		} else if (goodBean != null) {
			detail_title.setText(goodBean.getTitle());
			detail_title.setVisibility(View.VISIBLE);
			detail_time.setText(goodBean.getPubdate());
		} else {
		
			String title=getIntent().getStringExtra("title");
			if(!Utils.isEmpty(title)){
				bar_title.setText(title);
			}
			detail_time.setVisibility(View.GONE);
		}

		// Registered before the request so that the failure paths inside getContentDetail have an
		// entry to remove.
		BaseApplication.getInstance().addQuene(activityTag,this);
		
		getContentDetail();
	}



	private void getContentDetail() {
		if (data_load_type==1) {
			try{
				HttpAnsyncTask downTask=new HttpAnsyncTask("JSON",this);

				Map<String, String> params = new HashMap<String, String>();
				// Comparing from the constant side keeps a null doc_type out of an exception; it
				// falls to the final else as an article.
				if (String.valueOf(1).equals(doc_type)) {//1:文章 ,
	
					params.put("articleid", bean.getId());
					downTask.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", params, null, DocumentInfo.class);
	
				} else if (String.valueOf(6).equals(doc_type)) {//6:商品
					// Safe only because initPramas fills goodBean exactly when mode is "6"; for
					// example, mode "17" sends styleid=bean.getId() and parses DocCustomInfo.
					params.put("goodid", goodBean.getId());
					downTask.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", params, null, GoodsInfo.class);
	
				} else if (String.valueOf(17).equals(doc_type)) {//17：自定义
					params.put("styleid", bean.getId());
					 downTask.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", params, null, DocCustomInfo.class);
				} else {
					
					params.put("articleid", bean.getId());
					 downTask.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", params, null, DocumentInfo.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		} else if(data_load_type==2){
			data_loading.setVisibility(View.GONE);
			String contentData=getIntent().getStringExtra("content");
			wv.setVisibility(View.VISIBLE);
			// When Utils.replaceUrlString gives null, the page closes with content_not_date
			// instead of loading an empty WebView.
			String content = Utils.replaceUrlString(contentData);
			if (content != null) {
				// A null base URL and the text/html type make the WebView render the string as
				// inline UTF-8 HTML.
				wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
				detail_content.setVisibility(View.GONE);
			} else {
				Toast.makeText(this, R.string.content_not_date,  Toast.LENGTH_SHORT).show();
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		
		}
	}

	/**
	 * 取生参数
	 */
	private void initPramas() {
		doc_type = getIntent().getStringExtra("mode");

		if (String.valueOf(6).equals(doc_type)) {// pidType_goods
													// 商品在商品模块里的
			goodBean = (GoodsBean) getIntent().getExtras().get("detail");
		} else {// 文章
			bean = (Document) getIntent().getExtras().get("detail");
		}
		isShow = getIntent().getIntExtra("isshow", 0);
		// The default 2 means callers that omit the extra must supply the HTML themselves in
		// "content".
		data_load_type =getIntent().getIntExtra("data_load_type",2);//默认为2：直接显示传入的内容
		myThemeFilePath = BaseApplication.getInstance().getThemeFilePath();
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
		// The failure text from the HTTP task is shown as is, and the page closes.
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		BaseApplication.getInstance().minQueneByKey(activityTag);
		finish();
	}
	
	/**
	 * Shows the body of the answer for the requested mode, as ArticleDetailActivity does; without
	 * one the page shows a toast and closes.
	 */
	@Override
	public void onSucess(Object result) {
		String body = null;
		// The instanceof checks run GoodsInfo first; a null result, or a wrapper whose inner
		// object is null, leaves body null and ends in the closing branch.
		if (result instanceof GoodsInfo && ((GoodsInfo) result).getGoods() != null) {
			body = ((GoodsInfo) result).getGoods().getBody();
		} else if (result instanceof DocCustomInfo && ((DocCustomInfo) result).getArticleinfo() != null) {
			body = ((DocCustomInfo) result).getArticleinfo().getBody();
		} else if (result instanceof DocumentInfo && ((DocumentInfo) result).getArticleinfo() != null) {
			body = ((DocumentInfo) result).getArticleinfo().getBody();
		}
		String content = Utils.replaceUrlString(body);
		if (content != null) {
			wv.setVisibility(View.VISIBLE);
			// Unlike the data_load_type 2 path, the body is passed through
			// Utils.contentPushInfoBox with 15 and "#000000" before loading.
			wv.loadDataWithBaseURL(null, Utils.contentPushInfoBox(content, 15, "#000000"), "text/html", "UTF-8", null);
			detail_content.setVisibility(View.GONE);
		} else {
			Toast.makeText(this, R.string.content_not_date, Toast.LENGTH_SHORT).show();
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
		}
		// Runs on both branches, so the loader is hidden even while the page is finishing.
		data_loading.setVisibility(View.GONE);
	}
	
	@Override
	public void onProgressUpdate(Integer t) {
		
	}

}
