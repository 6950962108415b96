/*
 * Shows a category's two child columns as two tabs, each filled either with a list of articles or
 * with one article's text. Startup runs as a chain: initParams reads the category from the intent,
 * initControl binds the views and asks for the child columns, and each answer reaches the one
 * netDataHandler class, whose switch on do_what decides what the response is and which request
 * follows. A column tagged content shows its own description with no request; otherwise its
 * article list is fetched, and a list of exactly one article is replaced by a request for that
 * article's detail. The left column loads first and the right follows, either from the handler or
 * from the right tab.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.bean.Document;
import com.evvovio.companyshow.bean.DocumentDetail;
import com.evvovio.companyshow.bean.net.entity.DocumentInfo;
import com.evvovio.companyshow.bean.net.list.ColumnsList;
import com.evvovio.companyshow.bean.net.list.newsContentList;
import com.evvovio.companyshow.bean.ui.DocumentUI;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.DBGrobalVars;
import com.evvovio.companyshow.util.beanrefui.BeanRefValue;
import com.evvovio.companyshow.view.AlwaysMarqueeTextView;
import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered in the application's queue under activityTag while open; the back button, the back
 * key, a bad column list and any request failure all remove that entry before calling finish.
 */
public class TwoColumnListActivity extends Activity{
	
	private ImageView go_back;
	private AlwaysMarqueeTextView show_activity;
	private LinearLayout data_loading;
	private TextView left_tab,right_tab;
	private LinearLayout left_content,right_content;
	private String column_Id,titleName;
	
	/**
	 * Slot 0 feeds the left tab and slot 1 the right; both stay null until a column list answer
	 * holds exactly two categories, so initContentLoadData must not run before then.
	 */
	private Category []columnItem = new Category[2];
	
	/**
	 * do_what tells the shared response handler which step the next answer belongs to, so it is
	 * set before each request and requests go out one at a time. bean_type starts from the
	 * item_bean_type extra, but initContentLoadData overwrites it before any list request: 1 for a
	 * doclist column, 6 for any other list column, and it is sent as mode.
	 */
	private int do_what = 0,
			bean_type = 0;
	private int layout_item; 
	private int data_load_type = 0;
	
	/**
	 * Values for do_what; 0 equals the field's start value, so the first answer is read as the
	 * column list.
	 */
	private static final int slip_to_activity_initcontent = 0,
			slip_to_activity_leftlist = 1,
			slip_to_activity_rightlist = 2,
			slip_to_activity_leftdetail = 3,
			slip_to_activity_rightdetail = 4;
	
	/**
	 * Detail of the single article shown in a column whose list held exactly one entry.
	 */
	private DocumentDetail leftDetail,rightDetail;
	
	/**
	 * Articles per column in row order, so a clicked list position picks its Document directly.
	 */
	private List<Document> LeftListData = new ArrayList<Document>(),RightListData = new ArrayList<Document>();
	/**
	 * DocumentUI forms of the articles above, built in setContentList and handed to the adapters.
	 */
	private List LeftListUI = new ArrayList(),RightListUI = new ArrayList();
	
	private Category action_bean;
	
	
	ListViewAdapter rightlvAdapter,leftlvAdapter;
	/** leftLoading is true while the left column still waits for an answer. */
	private boolean leftLoading = true,RightLoading = false;
	
	/* 请求参数 */
	Map<String, String> params = new HashMap<String, String>();
	
	/* 注册activity */
	private String activityTag = "twocolumn";
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twocolumn_list);
		// initParams must run first, since initControl uses titleName and initLoadData sends
		// column_Id.
		initParams();
		initControl();
		
	}
	

	private void initControl(){
		go_back = (ImageView)findViewById(R.id.go_back);
		show_activity=(AlwaysMarqueeTextView) findViewById(R.id.show_activity);
		data_loading = (LinearLayout)findViewById(R.id.data_loading);
		left_tab =(TextView)findViewById(R.id.left_tab);
		right_tab =(TextView)findViewById(R.id.right_tab);
		left_content =(LinearLayout)findViewById(R.id.left_content);
		right_content =(LinearLayout)findViewById(R.id.right_content);

		show_activity.setText(titleName);
		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes this screen from the application's queue under the same key initControl
				// added it with.
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		});
		
		// The left tab starts selected because the left column is the one loaded first.
		left_tab.setSelected(true);
		left_tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				left_tab.setSelected(true);
				left_tab.setBackgroundResource(R.drawable.tab_top_selected);
				right_tab.setSelected(false);
				right_tab.setBackgroundResource(R.drawable.tab_top_normal);
				left_content.setVisibility(View.VISIBLE);
				right_content.setVisibility(View.GONE);
				if(!leftLoading&& LeftListData.size() < 1){
					
				}
					
			}
		});
		right_tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				right_tab.setSelected(true);
				right_tab.setBackgroundResource(R.drawable.tab_top_selected);
				left_tab.setSelected(false);
				left_tab.setBackgroundResource(R.drawable.tab_top_normal);
				right_content.setVisibility(View.VISIBLE);
				left_content.setVisibility(View.GONE);
				// Loads the right column once, on first view, if it is not already filled, and only
				// once the left column no longer waits for an answer.
				if(!leftLoading && !RightLoading && RightListData.size() < 1){
					initContentLoadData(1);
				}
			}
		});
		// Registration and the first request come last, after every view and listener is bound,
		// because the answer writes into the tab views.
		BaseApplication.getInstance().addQuene(activityTag, this);
		initLoadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initLoadData(){
		// run() is called directly rather than start(), so the body executes on the calling
		// thread, here the UI thread.
		new Thread(){
			@Override
			public void run() {
				HttpAnsyncTask myTask = new HttpAnsyncTask("JSON",new netDataHandler());
				// params is one shared map that is never cleared, so keys from earlier requests,
				// such as parentid, are sent with every later request too; articleid is dropped
				// before each list request.
				params.put("parentid",column_Id);
				// The answer is parsed as ColumnsList and reaches onSucess while do_what is still
				// 0, the column list step.
				myTask.execute(DBGrobalVars.G_T_Base_category_list_url,"GET",params,null,ColumnsList.class);
			};
		}.run();
	}
	
	
	private void initParams(){
		Intent intent = getIntent();
		bean_type = intent.getIntExtra("item_bean_type",0);
		// The category arrives under the extra key cagegory; if it is absent action_bean is null
		// and the next line throws.
		action_bean = (Category)intent.getExtras().getSerializable("cagegory");
		column_Id = action_bean.getId();
		titleName = action_bean.getCatename();
		layout_item = intent.getIntExtra("res_item_view", 0);
		data_load_type = intent.getIntExtra("data_load_type", 0);
	}
	
	private void initContentLoadData(final int index){
		// The right column is loaded once; its tab does not load it again.
		if(index == 1){
			RightLoading = true;
		}
		// A content column needs no request: its description becomes the body and shows at once,
		// and do_what is left unchanged. For the left column this also clears leftLoading, so the
		// right column then waits for its tab.
		if("content".equals(columnItem[index].getTag())){
			View contdetail = LayoutInflater.from(this).inflate(R.layout.detail_layout, null);
			if(index == 0){
				left_content.addView(contdetail);
				setContentdetail(0,contdetail,null,null,columnItem[0].getDes());
			}else{
				right_content.addView(contdetail);
				setContentdetail(1,contdetail,null,null,columnItem[1].getDes());
			}
		}else{
			if(index == 0){
				do_what = slip_to_activity_leftlist;
			}else{
				do_what  = slip_to_activity_rightlist;
			}
			
			if("doclist".equals(columnItem[index].getTag())){
				bean_type = 1;
			}else{
				bean_type = 6;
			}
			
			new Thread(){
				@Override
				public void run() {
					HttpAnsyncTask myTask = new HttpAnsyncTask("JSON",new netDataHandler());
					params.remove("articleid");
				// Both cases send page 0, the column's cateid as type and num 20, and differ only
				// in mode.
				switch (bean_type) {
				case 1:
					params.put("page","0");
					params.put("type", columnItem[index].getCateid());
					params.put("mode",String.valueOf(1));
					params.put("num", "20");
					myTask.execute(DBGrobalVars.G_T_Base_docOrproduct_list_url,"GET",params,null,newsContentList.class);
					break;
				case 6:
					params.put("page","0");
					params.put("type", columnItem[index].getCateid());
					params.put("mode",String.valueOf(6));
					params.put("num", "20");
					myTask.execute(DBGrobalVars.G_T_Base_docOrproduct_list_url,"GET",params,null,newsContentList.class);
					break;
				}
				}
			}.run();
		}
	}
	
	/**
	 * Fetches one article by id, sent as articleid; mode comes from bean_type as set by the list
	 * request just before, so it matches the column the article came from.
	 */
	private void initContDetailLoadData(final String articleid){
		new Thread(){
			@Override
			public void run() {
				HttpAnsyncTask myTask = new HttpAnsyncTask("JSON",new netDataHandler());
				params.put("articleid", articleid);
				switch (bean_type) {
				case 1:
					params.put("mode",String.valueOf(1));
					myTask.execute(DBGrobalVars.G_T_Base_docOrproduct_list_url,"GET",params,null,DocumentInfo.class);
					break;
				case 6:
					params.put("mode",String.valueOf(6));
					myTask.execute(DBGrobalVars.G_T_Base_docOrproduct_list_url,"GET",params,null,DocumentInfo.class);
					break;
				}
			}
		}.run();
	}
	
	
	
	/**
	 * Builds a column's list from the Document list the handler has just filled: a new adapter is
	 * set, each Document is mapped to a DocumentUI by BeanRefValue with the refdoc entry of the
	 * application's ref map, the rows are appended and the column's loading view is removed. A row
	 * click opens ArticleDetailActivity with the Document under detail and data_load_type 1.
	 */
	private void setContentList(final int index,View view){
		ListView lv = (ListView)view.findViewById(R.id.data_list);
		if(index == 0){
			leftlvAdapter = new ListViewAdapter(this);
			lv.setAdapter(leftlvAdapter);
			List refdoc = (List)BaseApplication.getInstance().getRefMap().get("refdoc");
			BeanRefValue bf = new BeanRefValue();
			for (Document item : LeftListData) {
				DocumentUI uibean = (DocumentUI)bf.getFiledsInfo(item, new DocumentUI(), refdoc);
				LeftListUI.add(uibean);
			}
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// position indexes LeftListData directly, which holds because LeftListUI was
					// built from it in the same order.
					Document aarticle = LeftListData.get(position);
					Intent intent = new Intent(TwoColumnListActivity.this,ArticleDetailActivity.class);
					intent.putExtra("data_load_type", 1);
					Bundle bd = new Bundle();
					bd.putSerializable("detail", aarticle);
					intent.putExtras(bd);
					startActivity(intent);
				} 
			});
			leftlvAdapter.appendListView(LeftListUI);
			left_content.removeView(left_content.findViewById(R.id.data_loading));
		}else {
			rightlvAdapter = new ListViewAdapter(this);
			lv.setAdapter(rightlvAdapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Document aarticle = RightListData.get(position);
					Intent intent = new Intent(TwoColumnListActivity.this,ArticleDetailActivity.class);
					intent.putExtra("data_load_type", 1);
					Bundle bd = new Bundle();
					bd.putSerializable("detail", aarticle);
					intent.putExtras(bd);
					startActivity(intent);
				} 
			});
			List refdoc = (List)BaseApplication.getInstance().getRefMap().get("refdoc");
			BeanRefValue bf = new BeanRefValue();
			for (Document item : RightListData) {
				DocumentUI uibean = (DocumentUI)bf.getFiledsInfo(item, new DocumentUI(), refdoc);
				RightListUI.add(uibean);
			}
			
			rightlvAdapter.appendListView(RightListUI);
			right_content.removeView(right_content.findViewById(R.id.data_loading));
		}
	}
	
	/**
	 * Title and date rows are hidden when null or empty; a content column passes null for both, so
	 * only its body shows. The left column renders the body as HTML in the WebView, the right one
	 * through Html.fromHtml in a TextView, and either way the column's loading view is hidden.
	 */
	private void setContentdetail(int index,View contdetail,String title,String pubDate,String body){
		TextView articleTile = (TextView)contdetail.findViewById(R.id.article_detail_title);
		TextView articlePubdate = (TextView)contdetail.findViewById(R.id.article_detail_time);
		ImageView img = (ImageView)contdetail.findViewById(R.id.article_detail_showpic);
		TextView article_content =(TextView) contdetail.findViewById(R.id.article_detail_content);
		WebView wv = (WebView)contdetail.findViewById(R.id.article_detail_wv);
		wv.setClickable(false);
		if(title == null || "".equals(title)){
			articleTile.setVisibility(View.GONE);
		}else{
			articleTile.setText(title);
			articleTile.setVisibility(View.VISIBLE);
		}
		
		if(pubDate == null || "".equals(pubDate)){
			articlePubdate.setVisibility(View.GONE);
		}else{
			articlePubdate.setText(pubDate);
			articlePubdate.setVisibility(View.VISIBLE);
		}
		if(index == 0){
			article_content.setVisibility(View.GONE);
			wv.loadDataWithBaseURL(null,body,"text/html","UTF-8",null);
			wv.setVisibility(View.VISIBLE);
			left_content.findViewById(R.id.data_loading).setVisibility(View.GONE);
			// Clearing leftLoading here lets the right tab start the right column's load.
			leftLoading = false;
		}else{
			article_content.setText(Html.fromHtml(body));
			article_content.setVisibility(View.VISIBLE);
			wv.setVisibility(View.GONE);
			right_content.findViewById(R.id.data_loading).setVisibility(View.GONE);
		}
		
	}
	/* 联网回调接口 */
	class netDataHandler implements HttpReqCallBackHandler {

		@Override
		public void onSucess(Object data) {
			// Each answer is interpreted by the step stored in do_what, and some steps set the
			// next do_what and send the next request from here.
			switch (do_what) {
			case slip_to_activity_initcontent:
				ColumnsList columslist = (ColumnsList)data;
				// Exactly two categories are needed, one per tab; a null list or any other count
				// toasts and closes the screen.
				if(columslist.getCategorylist() != null && columslist.getCategorylist().size() == 2){
					columnItem[0] = columslist.getCategorylist().get(0);
					columnItem[1] = columslist.getCategorylist().get(1);
					
					left_tab.setText(columnItem[0].getCatename());
					// Each tab keeps its column's cateid as its tag.
					left_tab.setTag(columnItem[0].getCateid());
					
					right_tab.setText(columnItem[1].getCatename());
					right_tab.setTag(columnItem[1].getCateid());
					
					// Hides the activity-level loading view once the tabs have names; each column
					// keeps its own loading view until its content arrives.
					data_loading.setVisibility(View.GONE);
					/* 初始化数据 */
					initContentLoadData(0);
				}else{
					Toast.makeText(TwoColumnListActivity.this, R.string.net_dataisnull, Toast.LENGTH_SHORT).show();
					BaseApplication.getInstance().minQueneByKey(activityTag);
					finish();
				}
				break;
			case slip_to_activity_leftlist:
				newsContentList newlist = (newsContentList)data;
				// Cleared at once so that, if this answer leaves no list, the right tab can still
				// load its column.
				leftLoading = false;
				if(newlist.getArticlelist()!=null){
					// With 20 articles the list is shown and the right column is requested at
					// once; with exactly 1 the list is skipped and that article's detail is
					// requested, with leftLoading set again until it arrives; with 0 nothing
					// further happens and the right column waits for its tab.
					if(newlist.getArticlelist().size() > 1){
						LeftListData.addAll(newlist.getArticlelist());
						View leftView =LayoutInflater.from(TwoColumnListActivity.this).inflate(R.layout.list_layout, null);
						left_content.addView(leftView);
						setContentList(0,leftView);
						do_what = slip_to_activity_rightlist;
						/* 初始化数据 */
						initContentLoadData(1);
						
					}else if(newlist.getArticlelist().size() == 1){
						leftLoading = true;
						do_what = slip_to_activity_leftdetail;
						initContDetailLoadData(newlist.getArticlelist().get(0).getId());
					}
				}else{
					do_what = slip_to_activity_rightlist;
					Toast.makeText(TwoColumnListActivity.this, R.string.net_dataisnull, Toast.LENGTH_SHORT).show();
				}
					
				break;
			case slip_to_activity_rightlist:
				newsContentList newslist = (newsContentList)data;
				if(newslist.getArticlelist()!=null){
					// Same split as the left list, but nothing is chained after the right column.
					if(newslist.getArticlelist().size() > 1){
						RightListData.addAll(newslist.getArticlelist());
						View rightView =LayoutInflater.from(TwoColumnListActivity.this).inflate(R.layout.list_layout, null);
						right_content.addView(rightView);
						setContentList(1,rightView);
					}else if(newslist.getArticlelist().size() == 1){
						do_what = slip_to_activity_rightdetail;
						initContDetailLoadData(newslist.getArticlelist().get(0).getId());
					}
					
				}else{
					Toast.makeText(TwoColumnListActivity.this, R.string.net_dataisnull, Toast.LENGTH_SHORT).show();
				}
				
				break;
			case slip_to_activity_leftdetail:
				DocumentInfo docinfo = (DocumentInfo)data;
				// After the single left article renders, the right column is requested, just as
				// after a full left list.
				leftDetail = docinfo.getArticleinfo();
				View leftView =LayoutInflater.from(TwoColumnListActivity.this).inflate(R.layout.detail_layout, null);
				left_content.addView(leftView);
				setContentdetail(0,leftView,leftDetail.getTitle(),leftDetail.getPubdate(),leftDetail.getBody());
				do_what = slip_to_activity_rightlist;
				/* 初始化数据 */
				initContentLoadData(1);
				break;
			// The right detail is the last step of the chain; no further request follows.
			case slip_to_activity_rightdetail:
				DocumentInfo rightinfo = (DocumentInfo)data;
				rightDetail = rightinfo.getArticleinfo();
				View rightView =LayoutInflater.from(TwoColumnListActivity.this).inflate(R.layout.detail_layout, null);
				right_content.addView(rightView);
				setContentdetail(1,rightView,rightDetail.getTitle(),rightDetail.getPubdate(),rightDetail.getBody());
				break;
			default:
				break;
			}
			
		}

		@Override
		public void onBegin() {
			
		}

		/**
		 * A failure at any step toasts its reason and closes the screen.
		 */
		@Override
		public void onFailure(String errorMsg) {
			Toast.makeText(TwoColumnListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
		}

		@Override
		public void onProgressUpdate(Integer cnt) {
			
		}

	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// The back key closes the screen like the back button and consumes the event; other keys
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
