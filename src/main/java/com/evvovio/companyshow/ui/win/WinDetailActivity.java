/*
 * Shows the detail of one content item: the title and date come from the "detail" bean or the
 * "title" extra, and the body is either fetched over HTTP (data_load_type 1) or read from the
 * "content" extra (type 2). onCreate runs initPramas, initControl and addOurTheme in that order,
 * and initControl ends by calling getContentDetail. In network mode, HttpAnsyncTask calls back
 * onSucess or onFailure with an entity whose class depends on doc_type. onSucess must cast to that
 * same class. Bodies go into the WebView through setBody, and for doc_type "17" custom fields are
 * also added as rows under aritle_custom.
 */
package com.evvovio.companyshow.ui.win;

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
import android.widget.ScrollView;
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

/**
 * 内容详情页面
 */
public class WinDetailActivity extends Activity implements View.OnClickListener,HttpReqCallBackHandler  {
	private TextView title;
	private TextView detail_time;
	private TextView detail_title;
	private TextView detail_content;
	private ImageView goBack;
	private Button right_btn;

	/**
	 * Every body is rendered here. The plain detail_content TextView is hidden once a body loads.
	 */
	private WebView wv;
	private SmartImageView simgView;
	private String doc_type;
	private int isShow=0;
	private LinearLayout data_loading; //加载等待控件
	/**
	 * Any value other than 1 or 2 matches neither branch of getContentDetail, so nothing loads and
	 * the loading panel stays visible.
	 */
	private int data_load_type=-1;						//数据加载方式类型(1,网络加载;2,直接内容传递)
	private BaseBean bean;//base对象
	private boolean comeformTabHost=false;	//是否从分页导航进入
	private AsyncImageLoader aImgLoad=new AsyncImageLoader();//加载网络图片
	/**
	 * Key registered with BaseApplication.addQuene in initPramas. The same key is passed to
	 * minQueneByKey before most finish() calls.
	 */
	private String activityTag="detail";
	private LinearLayout customTitle;
	private LinearLayout aritle_custom;
	private String myThemeFilePath;//主题路径
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details);
		// Parameters must be read before initControl, which reads comeformTabHost and bean to
		// build the header.
		initPramas();
		initControl();
		// Runs after initControl because show_activity lives in the inflated activity_title
		// header, which initControl has just added to the view tree.
		addOurTheme();
	}
	
	@Override
	public void onBegin() {
	}

	@Override
	public void onSucess(Object object) {
		// doc_type is the raw "mode" string, so a null or unknown mode falls to the last branch.
		// That branch matches the DocumentInfo class getContentDetail requests by default.
		if(String.valueOf(6).equals(doc_type)){
			GoodsInfo goodsInfo=(GoodsInfo)object;
			if(goodsInfo.getGoods()!=null){
				setBody(goodsInfo.getGoods().getBody());
			}else{
				Toast.makeText(this, R.string.content_not_date, Toast.LENGTH_SHORT).show();
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		}else if(String.valueOf(17).equals(doc_type)){
			DocCustomInfo docCustomInfo=(DocCustomInfo)object;
			// Finishes only when both parts are missing. If either exists, the article body and
			// the custom rows are each rendered on their own, so both can appear together.
			if(docCustomInfo.getArticleinfo()==null&&docCustomInfo.getCustominfo()==null){
				Toast.makeText(this, R.string.content_not_date, Toast.LENGTH_SHORT).show();
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}else{
				DocCusDetail cusDetail=docCustomInfo.getArticleinfo();
				if(cusDetail!=null&&!Utils.isEmpty(cusDetail.getBody())){
					setBody(cusDetail.getBody());
				}
				if(docCustomInfo.getCustominfo()!=null){
					setCusBody(docCustomInfo.getCustominfo());
				}
			}
		}else{
			DocumentInfo docInfo=(DocumentInfo)object;
			if(docInfo.getArticleinfo()!=null){
				setBody(docInfo.getArticleinfo().getBody());
			}else{
				Toast.makeText(this, R.string.content_not_date, Toast.LENGTH_SHORT).show();
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		}
		// Runs on every path, including the ones that have just called finish().
		data_loading.setVisibility(View.GONE);
	}
	
	@Override
	public void onFailure(String error) {
		Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
		BaseApplication.getInstance().minQueneByKey(activityTag);
		finish();
	}

	@Override
	public void onProgressUpdate(Integer progress) {}
	
	/**
	 * 初始化参数
	 */
	private void initPramas(){
		doc_type=getIntent().getStringExtra("mode");
		bean=(BaseBean)getIntent().getExtras().get("detail");
		isShow=getIntent().getIntExtra("isshow", 0);
		//数据加载方式类型(1,网络加载;2,直接内容传递)
		data_load_type=getIntent().getIntExtra("data_load_type",2);
		// Bundle.getBoolean gives false when "comefrom" is absent, which picks the full header
		// with a back button.
		comeformTabHost=getIntent().getExtras().getBoolean("comefrom");
		myThemeFilePath=BaseApplication.getInstance().getThemeFilePath();
		BaseApplication.getInstance().addQuene(activityTag, this);
	}
	
	/**
	 * 主题应用
	 */
	private void addOurTheme(){
		RelativeLayout mtitle_bar=(RelativeLayout) findViewById(R.id.title_bar);//标题
		Utils.setViewBg(mtitle_bar, myThemeFilePath);
		
		TextView show_activity=(TextView)findViewById(R.id.show_activity);
		Utils.setViewBg(show_activity, null);
		
		ScrollView content_view=(ScrollView)findViewById(R.id.content_view);
		Utils.setViewBg(content_view, myThemeFilePath);
		
		TextView article_detail_title=(TextView)findViewById(R.id.article_detail_title);
		Utils.setViewBg(article_detail_title, null);
		TextView article_detail_time=(TextView)findViewById(R.id.article_detail_time);
		Utils.setViewBg(article_detail_time, null);
		TextView article_detail_content=(TextView)findViewById(R.id.article_detail_content);
		Utils.setViewBg(article_detail_content, null);
	}
	/**
	 * 初始化界面
	 */
	private void initControl() {
		data_loading=(LinearLayout)findViewById(R.id.data_loading);
		data_loading.setVisibility(View.VISIBLE);
		customTitle=(LinearLayout)findViewById(R.id.custom_title);
		// Entered from tab navigation, the header is the simple title with the search button
		// hidden and no back button. Otherwise it is the full title with go_back.
		if(comeformTabHost){
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_simpletitle,null);
			title=(TextView)layout.findViewById(R.id.home_title);
			layout.findViewById(R.id.to_search).setVisibility(View.GONE);
			customTitle.addView(layout);
		}else{
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_title,null);
			title=(TextView)layout.findViewById(R.id.show_activity);
			goBack= (ImageView)layout.findViewById(R.id.go_back); //返回事件
			customTitle.addView(layout);
		}
		// goBack is only assigned in the non-tab branch, so the null check keeps the listener off
		// a header that has no back button.
		if(goBack!=null){
			goBack.setOnClickListener(this);
		}
			
		detail_time = (TextView) findViewById(R.id.article_detail_time);
		detail_content = (TextView) findViewById(R.id.article_detail_content);
		detail_title = (TextView) findViewById(R.id.article_detail_title);
		wv = (WebView) this.findViewById(R.id.article_detail_wv);
		aritle_custom=(LinearLayout)findViewById(R.id.aritle_custom);
		// SINGLE_COLUMN layout, hidden scrollbars and a transparent background make the WebView
		// blend into the surrounding ScrollView and its themed background.
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 适应内容大小
		wv.setVerticalScrollBarEnabled(false);
		wv.setVerticalScrollbarOverlay(false);

		wv.setHorizontalScrollBarEnabled(false);
		wv.setHorizontalScrollbarOverlay(false);
		wv.setBackgroundColor(Color.TRANSPARENT);
			
		simgView=(SmartImageView)findViewById(R.id.article_detail_showpic);
		
		title.setText(R.string.infomation);
		// With no bean, the page title falls back to the "title" extra, and the date row is hidden
		// because there is no pubdate.
		if(bean!=null){
			detail_title.setText(bean.getTitle());
			detail_title.setVisibility(View.VISIBLE);
			detail_time.setText(bean.getPubdate());
		}else{//显示抬头
			String page_title=this.getIntent().getStringExtra("title");
			if(!Utils.isEmpty(page_title)){
				detail_title.setText(page_title);
				detail_title.setVisibility(View.VISIBLE);
			}
			detail_time.setVisibility(View.GONE);
		}
		// Must come last, because both loading modes write into the views found above.
		getContentDetail();
	}
	
	
	private void setBody(String body){
		wv.setVisibility(View.VISIBLE);
		// The body first goes through Utils.replaceUrlString, then through contentPushInfoBox with
		// size 15f and black "#000000". The result is loaded as UTF-8 HTML with null base and
		// history URLs.
		String result=Utils.replaceUrlString(body);
		String temp_body=Utils.contentPushInfoBox(result, 15f, "#000000");
		wv.loadDataWithBaseURL(null, temp_body, "text/html", "UTF-8", null);
		detail_content.setVisibility(View.GONE);
	}
	
	/**
	 * Fields and values are paired by index: fields [A text, B htmltext] with values ["x",
	 * "<b>y</b>"] give a plain "x" row and a bold "y" row.
	 */
	private void setCusBody(CustomInfo customInfo){
		if(customInfo.getFields()!=null&&customInfo.getFields().size()>0){
			List<CusFields> cusFields=customInfo.getFields();
			List<String> cusValues=customInfo.getValues();
			for(int i=0;i<cusFields.size();i++){
				CusFields temp=cusFields.get(i);
				String temp_value=cusValues.get(i);
				View view=LayoutInflater.from(this).inflate(R.layout.item_custdoc_line, null);
				RelativeLayout custom_line=(RelativeLayout)view.findViewById(R.id.custom_line);
				Utils.setViewBg(custom_line, myThemeFilePath);
				// A field with an empty display name adds no row, although its value index is
				// still used up.
				if(!Utils.isEmpty(temp.getFieldcn())){
					TextView cus_title=(TextView)view.findViewById(R.id.cus_title);
					cus_title.setText(temp.getFieldcn());
					TextView cus_content=(TextView)view.findViewById(R.id.cus_content);
					//htmltext类型的字段按html显示
					if(!"htmltext".equals(temp.getFeildtype())){
						cus_content.setText(temp_value);
					}else{
						cus_content.setText(Html.fromHtml(temp_value));
					}
					Utils.setViewBg(cus_title, null);
					Utils.setViewBg(cus_content, null);
					aritle_custom.addView(view);
				}
			}
		}
		data_loading.setVisibility(View.GONE);
	}

	 /**
	  * 【异步】获取当前指定内容的详细信息
	  */
	private void getContentDetail(){
		// The entity class passed to execute must match the cast in onSucess for the same
		// doc_type. All types use one URL and differ only in the id parameter name: articleid,
		// goodid or styleid.
		if(data_load_type==1){//网络加载
			try {
				HttpAnsyncTask task=new HttpAnsyncTask("JSON",this);
				Map<String,String> params=new HashMap<String, String>();
				/**
				 * 当doc_type为1时,表示文章型,取articleinfo
				 * 当doc_type为6时,表示商品型.取goods
				 * 当doc_type为17时，表示自定义型,取articleinfo,和custominfo
				 * 默认情况下取articleinfo
				 */
				if(String.valueOf(1).equals(doc_type)){
					params.put("articleid", bean.getId());
					task.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", params, null,DocumentInfo.class);
				}else if(String.valueOf(6).equals(doc_type)){
					params.put("goodid", bean.getId());
					task.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", params, null,GoodsInfo.class);
				}else if(String.valueOf(17).equals(doc_type)){
					params.put("styleid", bean.getId());
					task.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", params, null,DocCustomInfo.class);
				}else{//默认文章型
					params.put("articleid", bean.getId());
					task.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", params, null,DocumentInfo.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
				finish();
			}
		}else if(data_load_type==2){//数据传递显示
			// In direct-content mode no request runs, so the loading panel is hidden at once.
			data_loading.setVisibility(View.GONE);
			String content=getIntent().getStringExtra("content");
			wv.setVisibility(View.VISIBLE);
			String result=Utils.replaceUrlString(content);
			// Only a null result from replaceUrlString ends the page. Other content, even an empty
			// string, is rendered.
			if(result!=null){
				String temp_body=Utils.contentPushInfoBox(result,15f, "#000000");
				wv.loadDataWithBaseURL(null, temp_body, "text/html", "UTF-8", null);
				detail_content.setVisibility(View.GONE);
			}else{
				Toast.makeText(this, R.string.content_not_date, Toast.LENGTH_SHORT).show();
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		}
	}
	
	/**
	 * 事件
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.go_back:
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
			break;
		}
	}
	
	/**
	 * Back is always consumed and returns true. Under the tab host it goes to
	 * Utils.pressAgainExit, otherwise the page unregisters and finishes. Other keys use the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(comeformTabHost){
				Utils.pressAgainExit(this,activityTag);
			}else{
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
