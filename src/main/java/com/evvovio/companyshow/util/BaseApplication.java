/*
 * Process-wide singleton, set in onCreate and reached through getInstance. StartActivity fills the
 * configuration through setAppConfig; until then the column queries and the banner, map and theme
 * getters all return null. Pages register under a string key in an insertion-ordered map so that
 * exit can finish all of them at once.
 */
package com.evvovio.companyshow.util;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.baidu.mapapi.BMapManager;
import com.evvovio.companyshow.bean.AppBanner;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.bean.net.entity.AppConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 应用实例:保存启动时载入的配置(栏目、广告、字段映射、主题),地图管理器及导航目标,
 * 以及打开的页面队列(退出时全部关闭)。
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	private List<Category> columnList;
	private LinkedList<AppBanner> banners;
	private Map<String, Object> refMap;
	private String themeFilePath;

	/** 是否正在检查更新 */
	private boolean mUpdateing = false;
	private BMapManager appMap;
	/** 导航目标 */
	private double latitude, longitude;

	/** 打开的页面,按标识 */
	private Map<String, Activity> activityQuene = new LinkedHashMap<String, Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * 保存启动时载入的配置;主题为服务器上的图片,保存在图片缓存中
	 */
	public void setAppConfig(AppConfig config) {
		columnList = config.getCategorylist();
		banners = config.getBanners();
		refMap = config.getRefmap();
		// Stores the cache file path that AsyncImageLoader uses for host plus theme, before that
		// image has been downloaded; StartActivity fetches it afterwards. When Utils.isEmpty
		// reports no theme, the path is null, which StartActivity reads as no theme.
		themeFilePath = Utils.isEmpty(config.getTheme()) ? null
				: AsyncImageLoader.getCacheFile(getmHostUrl() + config.getTheme()).getPath();
	}

	/**
	 * 某栏目的下级栏目;未载入配置时为null
	 */
	public List<Category> getColumnListByParentId(String parentId) {
		if (columnList == null) {
			return null;
		}
		// Returns a new list in configuration order, not sorted by sortrank. parentId must be
		// non-null, and "0" selects the top-level columns.
		List<Category> list = new ArrayList<Category>();
		for (Category cate : columnList) {
			if (parentId.equals(cate.getParentid())) {
				list.add(cate);
			}
		}
		return list;
	}

	/**
	 * 显示在导航栏的栏目;未载入配置时为null
	 */
	public List<Category> getNavColumnList() {
		if (columnList == null) {
			return null;
		}
		// Same pattern: a new list on each call, in configuration order, holding only columns
		// whose isnav is exactly 1.
		List<Category> list = new ArrayList<Category>();
		for (Category cate : columnList) {
			if (cate.getIsnav() == 1) {
				list.add(cate);
			}
		}
		return list;
	}

	public LinkedList<AppBanner> getBanners() {
		return banners;
	}

	public Map<String, Object> getRefMap() {
		return refMap;
	}

	public String getThemeFilePath() {
		return themeFilePath;
	}

	public String getmHostUrl() {
		return DBGrobalVars.G_T_Base_url;
	}

	public String getmVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Missing package info yields an empty version name instead of an exception.
			return "";
		}
	}

	public boolean ismUpdateing() {
		return mUpdateing;
	}

	/**
	 * Only stored here; nothing in this class reads the flag.
	 */
	public void setmUpdateing(boolean mUpdateing) {
		this.mUpdateing = mUpdateing;
	}

	public BMapManager getAppMap() {
		return appMap;
	}

	public void setAppMap(BMapManager appMap) {
		this.appMap = appMap;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * 页面加入队列
	 */
	public void addQuene(String key, Activity activity) {
		activityQuene.put(key, activity);
	}

	/**
	 * 页面移出队列
	 */
	public void minQueneByKey(String key) {
		// Removing a key that is not present does nothing.
		activityQuene.remove(key);
	}

	/**
	 * 退出:关闭队列中的全部页面
	 */
	public void exit() {
		// Finishes every queued page in registration order, then empties the map; pages already
		// removed through minQueneByKey are not touched.
		for (Activity activity : activityQuene.values()) {
			activity.finish();
		}
		activityQuene.clear();
	}
}
