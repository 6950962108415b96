/*
 * Shows one document: an article, a goods item or a custom-field document, fetched from the server
 * or passed in the Intent. onCreate sets the layout, then initPramas reads the Intent extras and
 * registers under activityTag. initControl builds the title bar and WebView and ends by calling
 * getContentDetail. For data_load_type 2, getContentDetail renders the "content" extra at once;
 * for 1, it sends a GET whose reply reaches onSucess. onSucess casts the reply using the same
 * doc_type mapping as the request. Bodies go to the WebView through setBody, and custom fields
 * become rows in aritle_custom through setCusBody. The data_loading indicator is hidden once
 * content is placed.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.BaseBean;
import com.evvovio.companyshow.bean.CusFields;
import com.evvovio.companyshow.bean.CustomInfo;
import com.evvovio.companyshow.bean.DocCusDetail;
import com.evvovio.companyshow.bean.net.entity.DocCustomInfo;
import com.evvovio.companyshow.bean.net.entity.DocumentInfo;
import com.evvovio.companyshow.bean.net.entity.GoodsInfo;
import com.evvovio.companyshow.util.AsyncImageLoader;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.DBGrobalVars;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.companyshow.view.image.SmartImageView;
import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDetailActivity extends Activity implements View.OnClickListener, HttpReqCallBackHandler {

	private TextView detail_time, detail_content, title, detail_title;
	private SmartImageView simgView;
	private ImageView goBack;
	private WebView wv;
	private int isShow = 0;
	private LinearLayout data_loading;

	private BaseBean bean;

	private LinearLayout aritle_custom;
	private LinearLayout customTitle;
	// 数据来源 1表示来自服务器 2表示直接传入内容
	private int data_load_type = -1;
	// 标识是否来自于TabHost
	private boolean comeformTabHost = false;
	private AsyncImageLoader aImgLoad;
	private String doc_type;

	/**
	 * 皮肤文件路径
	 */
	private String myThemeFilePath;

	private Button right_btn;

	public ArticleDetailActivity() {
		super();
		aImgLoad = new AsyncImageLoader();
	}

	/**
	 * Same key for addQuene in initPramas and every minQueneByKey call here.
	 */
	private String activityTag = "detail";

	/**
	 * 添加个人主题
	 */
	private void addOurTheme() {
		Utils.setViewBg(findViewById(R.id.title_bar), myThemeFilePath);
		Utils.setViewBg(findViewById(R.id.show_activity), null);
		Utils.setViewBg(findViewById(R.id.content_view), myThemeFilePath);
		Utils.setViewBg(findViewById(R.id.article_detail_title), null);
		Utils.setViewBg(findViewById(R.id.article_detail_time), null);
		Utils.setViewBg(findViewById(R.id.article_detail_content), null);

	}

	private void getContentDetail() {
		// For type 1, the query key and result class depend on doc_type: "6" sends goodid and
		// parses GoodsInfo, "17" sends styleid and parses DocCustomInfo. "1" or any other value,
		// null included, sends articleid and parses DocumentInfo. For example, mode "17" with bean
		// id 5 sends styleid=5. All three go to the same URL, and this path reads bean, so it
		// needs the "detail" extra.
		if (data_load_type == 1) {
			try {
				HttpAnsyncTask http = new HttpAnsyncTask("JSON", this);
				Map<String, Object> paramMap = new HashMap<String, Object>();
				if (String.valueOf(1).equals(doc_type)) {
					paramMap.put("articleid", bean.getId());
					http.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", paramMap, null, DocumentInfo.class);
				} else if (String.valueOf(6).equals(doc_type)) {
					paramMap.put("goodid", bean.getId());
					http.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", paramMap, null, GoodsInfo.class);
				} else if (String.valueOf(17).equals(doc_type)) {
					paramMap.put("styleid", bean.getId());
					http.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", paramMap, null, DocCustomInfo.class);
				} else {
					paramMap.put("articleid", bean.getId());
					http.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", paramMap, null, DocumentInfo.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
				finish();
			}

		} else if (data_load_type == 2) {
			// No request is made here, so the loading indicator is hidden at once. A null result
			// from replaceUrlString shows the no-data toast and closes the screen.
			data_loading.setVisibility(View.GONE);
			// 直接传递过来的内容
			String content = getIntent().getStringExtra("content");
			wv.setVisibility(View.VISIBLE);
			String checkedStr = Utils.replaceUrlString(content);
			if (checkedStr != null) {
				// Wraps the text with size 15 and colour #000000; setBody uses the same values.
				String data = Utils.contentPushInfoBox(checkedStr, 15, "#000000");
				wv.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
				detail_content.setVisibility(View.GONE);
			} else {
				Toast.makeText(this, R.string.content_not_date, Toast.LENGTH_SHORT).show();
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		}
	}

	private void initControl() {
		data_loading = (LinearLayout) findViewById(R.id.data_loading);
		data_loading.setVisibility(View.VISIBLE);
		customTitle = (LinearLayout) findViewById(R.id.custom_title);
		// From the TabHost, the simple title is used with search hidden and no back button, so
		// goBack stays null and the listener is skipped below.
		if (comeformTabHost == true) {
			RelativeLayout dynamicLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_simpletitle, null);
			title = (TextView) dynamicLayout.findViewById(R.id.home_title);
			dynamicLayout.findViewById(R.id.to_search).setVisibility(View.GONE);
			customTitle.addView(dynamicLayout);

		} else {
			RelativeLayout dynamicLayout1 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_title, null);
			title = (TextView) dynamicLayout1.findViewById(R.id.show_activity);
			goBack = (ImageView) dynamicLayout1.findViewById(R.id.go_back);
			customTitle.addView(dynamicLayout1);
		}
		if (goBack != null) {
			goBack.setOnClickListener(this);
		}

		detail_time = (TextView) findViewById(R.id.article_detail_time);
		detail_content = (TextView) findViewById(R.id.article_detail_content);
		detail_title = (TextView) findViewById(R.id.article_detail_title);
		wv = (WebView) findViewById(R.id.article_detail_wv);
		aritle_custom = (LinearLayout) findViewById(R.id.aritle_custom);

		// A single-column layout, no scrollbars and a transparent background let the views behind
		// the WebView show through.
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv.setVerticalScrollBarEnabled(false);
		wv.setVerticalScrollbarOverlay(false);
		wv.setHorizontalScrollBarEnabled(false);
		wv.setHorizontalScrollbarOverlay(false);
		wv.setBackgroundColor(Color.TRANSPARENT);

		simgView = (SmartImageView) findViewById(R.id.article_detail_showpic);
		title.setText(R.string.infomation);
		// With a bean, its title and pubdate are shown. Without one, the title comes from the
		// "title" extra only if non-empty, and the time row is hidden.
		if (bean != null) {
			detail_title.setText(bean.getTitle());
			detail_title.setVisibility(View.VISIBLE);
			detail_time.setText(bean.getPubdate());
		} else if (bean == null) {
			String title = getIntent().getStringExtra("title");
			if (!Utils.isEmpty(title)) {
				detail_title.setText(title);
				detail_title.setVisibility(View.VISIBLE);
			}
			detail_time.setVisibility(View.GONE);
		}
		// Called last because it uses data_loading, wv and detail_content, which are looked up
		// above.
		getContentDetail();
	}

	private void initPramas() {
		doc_type = getIntent().getStringExtra("mode");
		bean = (BaseBean) getIntent().getExtras().get("detail");
		isShow = getIntent().getIntExtra("isshow", 0);
		// A missing extra means 2, so the content is expected in the "content" extra.
		data_load_type = getIntent().getIntExtra("data_load_type", 2);
		comeformTabHost = getIntent().getExtras().getBoolean("comefrom");
		myThemeFilePath = BaseApplication.getInstance().getThemeFilePath();
		BaseApplication.getInstance().addQuene(activityTag, this);

	}

	/**
	 * Shows the WebView in place of the plain detail_content text view.
	 */
	private void setBody(String content) {
		wv.setVisibility(View.VISIBLE);
		content = Utils.replaceUrlString(content);
		String data = Utils.contentPushInfoBox(content, 15, "#000000");
		wv.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		detail_content.setVisibility(View.GONE);
	}

	private void setCusBody(CustomInfo customInfo) {

		// Fields and values are paired by index, so values needs at least as many entries as
		// fields. A field with an empty fieldcn adds no row. A feildtype of "htmltext" is rendered
		// through Html.fromHtml, and anything else as plain text.
		if (customInfo.getFields() != null && customInfo.getFields().size() > 0) {
			List<CusFields> fields = customInfo.getFields();
			List<String> values = customInfo.getValues();
			for (int i = 0; i < fields.size(); i++) {
				CusFields field = fields.get(i);
				String value = values.get(i);
				View customView = LayoutInflater.from(this).inflate(R.layout.item_custdoc_line, null);
				Utils.setViewBg(customView.findViewById(R.id.custom_line), myThemeFilePath);
				if (!Utils.isEmpty(field.getFieldcn())) {
					((TextView) customView.findViewById(R.id.cus_title)).setText(field.getFieldcn());
					if (!"htmltext".equals(field.getFeildtype())) {
						((TextView) customView.findViewById(R.id.cus_content)).setText(value);
					} else {
						((TextView) customView.findViewById(R.id.cus_content)).setText(Html.fromHtml(value));
					}
					Utils.setViewBg(customView.findViewById(R.id.cus_title), null);
					Utils.setViewBg(customView.findViewById(R.id.cus_content), null);
					aritle_custom.addView(customView);
				}
			}
		}

		// Runs even when there are no fields, so the indicator never stays visible after this
		// call.
		data_loading.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.go_back:
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details);
		// initPramas must run first, because initControl reads comeformTabHost, bean and
		// data_load_type. addOurTheme comes after initControl, because the show_activity title
		// only exists once the inflated title bar has been added.
		initPramas();
		initControl();
		addOurTheme();

	}

	@Override
	public void onBegin() {

	}

	@Override
	public void onProgressUpdate(Integer progress) {

	}

	@Override
	public void onSucess(Object result) {
		// These branches must mirror getContentDetail so each cast matches the class requested for
		// that doc_type.
		if (String.valueOf(6).equals(doc_type)) {
			GoodsInfo info = (GoodsInfo) result;
			if (info.getGoods() != null) {
				setBody(info.getGoods().getBody());
			} else {
				Toast.makeText(this, R.string.content_not_date, Toast.LENGTH_SHORT).show();
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		} else if (String.valueOf(17).equals(doc_type)) {
			DocCustomInfo info = (DocCustomInfo) result;
			// Either part is enough. The article body is rendered only if non-null, and custom
			// rows are added after it.
			if (info.getArticleinfo() != null || info.getCustominfo() != null) {
				DocCusDetail docCusDetail = info.getArticleinfo();
				if (docCusDetail != null && docCusDetail.getBody() != null) {
					setBody(docCusDetail.getBody());
				}
				if (info.getCustominfo() != null) {
					setCusBody(info.getCustominfo());
				}
			} else {
				Toast.makeText(this, R.string.content_not_date, Toast.LENGTH_SHORT).show();
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		} else {
			DocumentInfo info = (DocumentInfo) result;
			if (info.getArticleinfo() != null) {
				setBody(info.getArticleinfo().getBody());
			} else {
				Toast.makeText(this, R.string.content_not_date, Toast.LENGTH_SHORT).show();
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		}
		// Reached on every branch, including those that have just called finish.
		data_loading.setVisibility(View.GONE);
	}

	@Override
	public void onFailure(String reason) {
		Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
		BaseApplication.getInstance().minQueneByKey(activityTag);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rt = false;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Both cases return true, so super.onKeyDown runs only for keys other than back. From
			// the TabHost, the key goes to Utils.pressAgainExit instead of closing directly.
			if (comeformTabHost == true) {
				// 判断是否再次按下退出按钮
				Utils.pressAgainExit(ArticleDetailActivity.this, activityTag);
			} else {
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
			rt = true;
			break;
		}
		return rt == true ? rt : super.onKeyDown(keyCode, event);
	}

}
