/*
 * Draws a driving route on a Baidu map from the device's current location to a company location.
 * The target coordinates are written into BaseApplication: in onResume they come from the
 * "company" extra, or from a branch list fetched over HTTP when data_load_type is 1, in which case
 * onSucess writes them. setLocation then starts the location client. Its listener reads those
 * global coordinates and calls drivingSearch, and the search listener draws the first route as an
 * overlay. The map manager is shared through BaseApplication and created only if it is missing.
 * Pause, resume and destroy are forwarded to the map view.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.CompantInfo;
import com.evvovio.companyshow.bean.net.list.CompanyInfosList;
import com.evvovio.companyshow.util.BaseApplication;
import com.evvovio.companyshow.util.DBGrobalVars;
import com.evvovio.companyshow.util.Utils;
import com.evvovio.framework.net.http.HttpAnsyncTask;
import com.evvovio.framework.net.http.HttpReqCallBackHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavMapActivity extends Activity implements HttpReqCallBackHandler {
	private CompantInfo company;
	private MapView mapView;
	/**
	 * Taken from BaseApplication; if absent it is created and initialised in onCreate and stored
	 * back there, so later instances reuse it.
	 */
	private BMapManager mMapManager = null;
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	LocationClient locClient;
	private BDLocationListener locationlistener;
	private MKSearch searchModel;
	SimpleAdapter adapter;
	/**
	 * Read in onResume; 1 selects the HTTP branch fetch, and any other value, including a missing
	 * extra (0), uses the "company" extra.
	 */
	private int data_load_type;
	private ImageView goBack;
	private LinearLayout customTitle;
	private TextView title;
	private boolean comeformTabHost = false;
	private String myThemeFilePath;
	
	private String mapCoordinateUrl = DBGrobalVars.G_T_Base_company_branch_url;
	/**
	 * Passed with the branch request; nothing in this class adds entries, so the GET goes out with
	 * an empty map.
	 */
	Map<String, String> params = new HashMap<String, String>();
	List<CompantInfo> nateList = new ArrayList<CompantInfo>();
	
	private String activityTag="navMap";
	/**
	 * 添加自己的UI主题
	 */
	private void addOurTheme(){
		
		Utils.setViewBg(findViewById(R.id.title_bar), myThemeFilePath);
		Utils.setViewBg(findViewById(R.id.show_activity), null);
		Utils.setViewBg(findViewById(R.id.content_view), myThemeFilePath);
		Utils.setViewBg(findViewById(R.id.article_detail_title), null);
		Utils.setViewBg(findViewById(R.id.article_detail_time), null);
		Utils.setViewBg(findViewById(R.id.article_detail_content), null);
	}
	
	private void initControl(){
		
		// 自定义标题
		customTitle = (LinearLayout) findViewById(R.id.custom_title);
		if (comeformTabHost) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					NavMapActivity.this).inflate(R.layout.activity_simpletitle,
					null);
			title = (TextView) layout.findViewById(R.id.home_title);
			layout.findViewById(R.id.to_search).setVisibility(View.GONE);
			customTitle.addView(layout);
		} else {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					NavMapActivity.this).inflate(R.layout.activity_title, null);
			title = (TextView) layout.findViewById(R.id.show_activity);
			goBack = (ImageView) layout.findViewById(R.id.go_back);
			customTitle.addView(layout);
		}
		if (goBack != null) {
			goBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					BaseApplication.getInstance().minQueneByKey(activityTag);
					finish();
				}
			});
		}
		title.setText(R.string.cate_mapnav);
		
	}

	/**
	 * Each call sets the options, registers the listener again and calls start. It needs locClient
	 * and locationlistener from onCreate, and the target coordinates already written to
	 * BaseApplication.
	 */
	private void setLocation() {
		LocationClientOption option = new LocationClientOption();
		// "bd09ll" asks for latitude/longitude in the SDK's own coordinate system, which the
		// listener then scales into GeoPoints.
		option.setCoorType("bd09ll");
		// 定位优先级
		option.setPriority(2);
		option.setProdName("GlobalInterCloud");
		locClient.setLocOption(option);
		locClient.registerLocationListener(locationlistener);
		locClient.start();
		// A fix is requested only if start has taken effect; the result arrives asynchronously in
		// locationlistener.onReceiveLocation.
		if (locClient != null && locClient.isStarted())
			locClient.requestLocation();
		else
			Log.d("LocSDK_2.0_Demo1", "locClient is null or not started");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mMapManager = BaseApplication.getInstance().getAppMap();
		if (mMapManager == null) {
			mMapManager = new BMapManager(getApplicationContext());
			mMapManager
					.init(mMapKey, new MyGeneralListener());// 设置好百度地图API
			BaseApplication.getInstance().setAppMap(mMapManager);
		}
		setContentView(R.layout.activity_map);
		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setLongClickable(true);
		mapView.setBuiltInZoomControls(true); // 设置启用内置的缩放控件
		MapController mMapController = mapView.getController(); // 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		mMapController.setZoom(10); // 设置地图zoom级别
		locClient = new LocationClient(getApplicationContext());
		// 定位结果回调：从当前位置到目标位置规划驾车路线
		locationlistener = new BDLocationListener() {
			@Override
			public void onReceivePoi(BDLocation location) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					double latData = location.getLatitude();
					double lngData = location.getLongitude();
					MKPlanNode start = new MKPlanNode();
					// GeoPoint takes microdegrees, so degrees are scaled by 1e6 and truncated: a
					// latitude of 39.9151234 becomes 39915123.
					start.pt = new GeoPoint((int) (latData * 1e6),
							(int) (lngData * 1e6));
					MKPlanNode end = new MKPlanNode();
					end.pt = new GeoPoint((int) (BaseApplication.getInstance().getLatitude() * 1e6),
							(int) (BaseApplication.getInstance().getLongitude() * 1e6));
					// Both ends use the city name "中国"; the answer comes back in
					// onGetDrivingRouteResult below.
					searchModel.drivingSearch("中国", start, "中国", end);
				}
			}

		};

		searchModel = new MKSearch();
		searchModel.init(mMapManager, new MKSearchListener() {

			@Override
			public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int result) {
				// Only a zero result code with a non-null result is drawn; anything else shows a
				// no-data toast.
				if (result == 0 && res != null) {
					RouteOverlay routeOverlay = new RouteOverlay(
							NavMapActivity.this, mapView);
					// 此处仅展示一个方案作为示例
					routeOverlay.setData(res.getPlan(0).getRoute(0));
					// The search answers asynchronously, so drawing is skipped once the activity
					// is finishing. Clearing the overlays first makes a repeated search replace
					// the old route instead of stacking on it, and the camera moves to the route's
					// start, the current location.
					if(!NavMapActivity.this.isFinishing()){
						
						mapView.getOverlays().clear();
						mapView.getOverlays().add(routeOverlay);
						mapView.refresh();
						mapView.getController().animateTo(res.getStart().pt);
					}
				} else {
					Toast.makeText(NavMapActivity.this,
							R.string.net_dataisnull, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {

			}

			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
					int arg1) {

			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
					int arg1) {

			}

		});
		
		myThemeFilePath = BaseApplication.getInstance().getThemeFilePath();
		Intent intent = getIntent();
		// Unlike onResume, this guards against missing extras, leaving comeformTabHost false.
		if(intent!=null&&intent.getExtras()!=null)
			comeformTabHost = intent.getExtras().getBoolean("comefrom");
		
		// initControl must come before addOurTheme, because the theme targets the title views it
		// inflates.
		initControl();
		addOurTheme();
		BaseApplication.getInstance().addQuene(activityTag, this);

	}

	/**
	 * 百度地图生命循环
	 */
	@Override
	protected void onDestroy() {
		// The location client and the map view are released before the activity's own teardown.
		locClient.unRegisterLocationListener(locationlistener);
		locClient.stop();
		mapView.destroy();
		super.onDestroy();
	}

	/**
	 * Given to BMapManager.init only when this activity creates the manager; it reports network
	 * and permission errors to the user as toasts.
	 */
	public class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			Log.d("MyGeneralListener", "onGetNetworkState error is " + iError);
			Toast.makeText(NavMapActivity.this,
					R.string.net_error,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.d("MyGeneralListener",
					"onGetPermissionState error is " + iError);
			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(NavMapActivity.this,
						"baiduMap Key error！",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (comeformTabHost) {
				Utils.pressAgainExit(this, activityTag);
			} else {
				BaseApplication.getInstance().minQueneByKey(activityTag);
				this.finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// onResume runs every time the activity returns to the foreground, so the target setup and
		// location request, or the branch fetch, repeat each time.
		data_load_type = this.getIntent().getIntExtra("data_load_type", 0);
		if (1 != data_load_type) {
			// With data_load_type other than 1, the intent must carry a CompantInfo under
			// "company"; its x is used as longitude and y as latitude.
			company = (CompantInfo) getIntent().getExtras().getSerializable(
					"company");
			BaseApplication.getInstance().setLongitude(company.getX());
			BaseApplication.getInstance().setLatitude(company.getY());
			setLocation();
		}else{
			try {
				// This activity is passed as the callback, so the parsed CompanyInfosList comes
				// back in onSucess, or the error in onFailure.
				new HttpAnsyncTask("JSON", this).execute(
						DBGrobalVars.G_T_Base_company_branch_url, "GET", params, null, CompanyInfosList.class);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(NavMapActivity.this,
						R.string.net_error,
						Toast.LENGTH_SHORT).show();
				BaseApplication.getInstance().minQueneByKey(activityTag);
				finish();
			}
		}
		// Runs on both branches after the target setup, before super.onResume.
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onSucess(Object result) {
		CompanyInfosList temp = (CompanyInfosList) result;
		if (temp != null && temp.getCompanys() != null) {
			nateList = temp.getCompanys();
			for (int i = 0; i < nateList.size(); i++) {
				CompantInfo ci = nateList.get(i);
				// A branch is used when its z is 1 or it is the only one. For branches with z = 0,
				// 1, 0, only the second is used; a single branch with z = 0 is still used. With
				// several matches each one calls setLocation and overwrites the global
				// coordinates, so the last match's values are what the listener reads; with no
				// match nothing happens.
				if (ci.getZ() == 1 || nateList.size() == 1) {
					BaseApplication.getInstance().setLongitude(ci.getX());
					BaseApplication.getInstance().setLatitude(ci.getY());
					setLocation();
				}
			}

		} else {
			Toast.makeText(NavMapActivity.this,
					R.string.net_dataisnull,
					Toast.LENGTH_SHORT).show();
			BaseApplication.getInstance().minQueneByKey(activityTag);
			finish();
		}
	}

	@Override
	public void onProgressUpdate(Integer result) {

	}

	@Override
	public void onFailure(String result) {
		// Only a toast: the activity stays open with no route drawn.
		Toast.makeText(NavMapActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBegin() {
		
	}
}
