/*
 * Shows one product: the title and date come from the "detail" bean, then GoodsInfo is fetched by
 * its id and rendered as prices plus description and image rows. onCreate runs initParams,
 * initControl and addOurTheme. initControl registers activityTag with BaseApplication and starts
 * the request, so the bean must already be read. On success setBody fills the page and then
 * reveals the content area. A missing goods object or a failed request shows a toast, unregisters
 * the tag and finishes.
 */
package com.evvovio.companyshow.ui.win;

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
 * 产品详情
 */
public class WinProDetailsActivity extends Activity implements View.OnClickListener,HttpReqCallBackHandler {
	private AlwaysMarqueeTextView bar_title;
	private TextView detail_time;
	private TextView detail_title;
	private TextView detail_content;
	private ImageView go_back;	
	private int isShow=0;
	private LinearLayout data_loading; 					//加载等待控件
	private BaseBean goodBean;
	/**
	 * Loads row images in the background. Each callback sets its drawable when the image arrives,
	 * possibly after the loading panel is gone.
	 */
	private AsyncImageLoader aImgLoad=new AsyncImageLoader();//加载网络图片
	/**
	 * Holds one item_good_level row per entry of the goods' text array.
	 */
	private LinearLayout good_custom;				//商品自定义
	private String myThemeFilePath;							//主题
	private String activityTag="prodetail";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);
		initParams();
		initControl();
		addOurTheme();
	}
	
	@Override
	public void onBegin() {}

	@Override
	public void onSucess(Object object) {
		GoodsInfo goodsInfo=(GoodsInfo)object;
		if(goodsInfo.getGoods()!=null){
			setBody(goodsInfo.getGoods());
		}else{
			// The message shown is the error text carried in the response, not a fixed string
			// resource.
			Toast.makeText(this, goodsInfo.getError(), Toast.LENGTH_SHORT).show();
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
		}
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
	private void initParams(){
		// Unlike the article detail page, this page has no direct-content mode: the bean must be
		// present, because initControl reads its title, date and id.
		goodBean=(BaseBean)getIntent().getExtras().get("detail");
		isShow=getIntent().getIntExtra("isshow", 0);
		myThemeFilePath=BaseApplication.getInstance().getThemeFilePath();
	}
	
	/**
	 * 主题设置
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
		
		go_back= (ImageView)findViewById(R.id.go_back); //返回事件
		go_back.setOnClickListener(this);
		bar_title=(AlwaysMarqueeTextView)findViewById(R.id.show_activity);//标题
		
		detail_time = (TextView) findViewById(R.id.article_detail_time);
		detail_content = (TextView) findViewById(R.id.article_detail_content);
		detail_title = (TextView) findViewById(R.id.article_detail_title);
		
		bar_title.setText(R.string.infomation);
		detail_title.setText(goodBean.getTitle());
		detail_title.setVisibility(View.VISIBLE);
		detail_time.setText(goodBean.getPubdate());
		good_custom=(LinearLayout)findViewById(R.id.good_custom);
		BaseApplication.getInstance().addQuene(activityTag, this);
		getContentDetail();
	}
	
	/**
	 * 赋值产品内容
	 */
	private void setBody(GoodDetail goodDetail){
		// Both prices are shown exactly as the strings the server returns.
		TextView now_price=(TextView)findViewById(R.id.now_price);
		now_price.setText(goodDetail.getTrueprice());
		TextView oldprice=(TextView)findViewById(R.id.oldprice);
		oldprice.setText(goodDetail.getPrice());
		String []font_ary=goodDetail.getFont_ary();
		String []pic_ary=goodDetail.getPic_ary();
		// Row count follows font_ary, and pictures are matched to rows by index. With 3 texts and
		// 2 pictures there are 3 rows, and only the first two get an image. Extra pictures beyond
		// font_ary's length are never shown.
		for(int i=0;i<font_ary.length;i++){
			View view=LayoutInflater.from(this).inflate(R.layout.item_good_level, null);
			// Empty text leaves the description view in its layout default state, so a row can
			// hold only an image.
			if(!Utils.isEmpty(font_ary[i])){
				TextView good_desc=(TextView)view.findViewById(R.id.good_desc);
				good_desc.setText(font_ary[i]);
				good_desc.setVisibility(View.VISIBLE);
			}
			// A null entry in the picture array becomes an empty path, which is then wrapped into
			// the thumbnail request.
			if(!Utils.isEmpty(pic_ary)&&i<pic_ary.length){
				// Declared final so the anonymous callback can write into this row's own
				// ImageView.
				final ImageView good_img=(ImageView)view.findViewById(R.id.good_img);
				String temp_url=pic_ary[i]!=null?pic_ary[i]:"";
				// 非本地缓存图片时走缩略图服务
				if(temp_url.indexOf(DBGrobalVars.chacheFilePath)<0){
					temp_url=DBGrobalVars.G_T_win_thumb_url+"?img=http://company.cdn.example"+temp_url+"&imgs=480";
				}
				aImgLoad.loadDrawable(temp_url, new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable) {
						good_img.setImageDrawable(imageDrawable);
						good_img.setVisibility(View.VISIBLE);
					}
				});
			}
			good_custom.addView(view);
		}
		// The content area is revealed only after every row has been added.
		findViewById(R.id.content).setVisibility(View.VISIBLE);
		data_loading.setVisibility(View.GONE);
	}
	
	 /**
	  * 【异步】获取当前指定产品信息
	  */
	private void getContentDetail(){
		try {
			HttpAnsyncTask task=new HttpAnsyncTask("JSON",this);
			Map<String,String> params=new HashMap<String, String>();
			// Products are always requested with the goodid parameter and parsed as GoodsInfo,
			// matching the cast in onSucess.
			params.put("goodid", goodBean.getId());
			task.execute(DBGrobalVars.G_T_Base_doc_detail_url, "GET", params, null,GoodsInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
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
	 * Back is always consumed: the page unregisters its tag and finishes. Other keys use the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
