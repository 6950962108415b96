/*
 * Startup configuration response. StartActivity accepts it only when result is 1 and categorylist
 * is non-null. BaseApplication.setAppConfig then copies its lists, field map and theme.
 */
package com.evvovio.companyshow.bean.net.entity;

import com.evvovio.companyshow.bean.AppBanner;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.framework.vo.BaseResponse;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 应用配置的应答:全部栏目、广告、列表字段映射及主题
 */
public class AppConfig extends BaseResponse {
	private List<Category> categorylist;
	private LinkedList<AppBanner> banners;
	/**
	 * Its "refdoc" entry is read by CommBaseListActivity as a list of string maps that drive the
	 * Document-to-row mapping.
	 */
	private Map<String, Object> refmap;
	private String theme;

	public List<Category> getCategorylist() {
		return categorylist;
	}

	public LinkedList<AppBanner> getBanners() {
		return banners;
	}

	public Map<String, Object> getRefmap() {
		return refmap;
	}

	public String getTheme() {
		return theme;
	}
}
