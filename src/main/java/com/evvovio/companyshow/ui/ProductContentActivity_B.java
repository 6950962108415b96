/*
 * Lays out a product page: a gallery, title, phone, address and appointment areas, and a WebView
 * for details. onCreate measures the screen, binds every view and configures the WebView. onClick
 * handles the back button and appointment taps. locationMap starts an activity with the stored
 * coordinates and address only when all three strings are non-empty.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.companyshow.R;
import com.evvovio.companyshow.view.GalleryFlow;

/**
 * 
 * 商品详情展示页
 *
 */
public class ProductContentActivity_B extends Activity implements View.OnClickListener {
	private View data_loading;
	private ImageView gohome;//返回
	
	private TextView product_name;//标题
  private WebView  webv;//webview视图 
  
  
  /**
   * Pixel size from the default display; widths of 320 or less are multiplied by density.
   */
  private int screenWidth,screenHeight;
  private GalleryFlow gFlow;//上面图片
  private View tel;//拨打电话
  private View addressLay;//定位视图
  private View appontment;//预约视图
  private TextView appontmentImg;//预约视图
  private TextView selectnum;//选中的数
  private TextView telText;//拨打电话的显示电话
  private TextView addressText;//地址的显示文本
  private String title="";
  private String address="";//地址
  private TextView empty_view;
  private String tag="";

  private String longitude="";//经度
  private String latitude="";//纬度
  /**
   * Starts false; the first appointment tap only sets it, and every later tap shows show_webpage.
   */
  private Boolean isClicked=false;//判断是否点击预约
  private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_content_b);
		
		DisplayMetrics dm = new DisplayMetrics();    
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm); 
		float density=dm.density;
		screenWidth =dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Example: width 320 and height 480 with density 1.5 become ceil(480.0)=480 and
		// ceil(720.0)=720.
		if(screenWidth<=320){//低分辨率
			screenWidth=(int) Math.ceil(screenWidth*density);
			screenHeight=(int)Math.ceil(screenHeight*density);
		}	
		gohome=(ImageView)findViewById(R.id.go_back);//返回
		gohome.setOnClickListener(this);
		
		data_loading=findViewById(R.id.data_loading);
		tel=findViewById(R.id.telLayout);
		addressLay=findViewById(R.id.addressLayout);
		appontment=findViewById(R.id.appontmentLayout);
		appontmentImg=(TextView)findViewById(R.id.appointmentImageView);
		gFlow=(GalleryFlow) findViewById(R.id.gallery);
	  	selectnum=(TextView) findViewById(R.id.selectnumTextview);
	  	telText=(TextView)  findViewById(R.id.telTextview);
	  	addressText=(TextView)  findViewById(R.id.addressTextview);
	  	product_name=(TextView)  findViewById(R.id.product_name_Textview);//标题
		empty_view=(TextView)findViewById(R.id.empty_view);
		webv=(WebView) findViewById(R.id.detail_webview);
		webv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
		// LOAD_CACHE_ELSE_NETWORK uses cached resources whenever present, even expired ones, and
		// goes to the network only on a cache miss.
		webv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// A transparent background lets the layout's own background show through the web content.
		webv.setBackgroundColor(Color.TRANSPARENT);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:	
			finish();
			break;
		case R.id.appontmentLayout:	//点击预约
			// Both branches leave isClicked true, so the toast appears from the second tap onward.
			if(isClicked){
				Toast.makeText(getApplicationContext(),
						R.string.show_webpage,
						Toast.LENGTH_SHORT).show();
				isClicked = true;
			}else{
				isClicked = true;
			}
			
			break;
		}
	}
	public void calltel(View v){
		
	}
	public void locationMap(View v){
		// The fields start as "", so each check means the value was never filled in; all three
		// must be set before the intent is sent.
		if(!longitude.equals("")&&!latitude.equals("")&&!address.equals("") ){
			System.out.println(longitude+"经纬度"+latitude+"!!!!!!!!!!!");
			Intent intent2=new Intent();
			intent2.putExtra("latitude", latitude);
			intent2.putExtra("longitude", longitude);
			intent2.putExtra("address", address);
			// jumpstyle 1 marks the receiving screen's caller as the product page.
			intent2.putExtra("jumpstyle", 1);//来自商品页
			startActivity(intent2);
		}else{
			Toast.makeText(this, getString(R.string.dididnot_leave_address_or_the_latitude_and_longitude_),
					Toast.LENGTH_LONG).show();
		}	
	}
	public void goAppointment(View v){
		
	}
}
