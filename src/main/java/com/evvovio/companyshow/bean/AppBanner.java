/*
 * Read-only holder for one home-page banner delivered in the app configuration; it has getters
 * only, and nothing shown here sets its fields.
 */
package com.evvovio.companyshow.bean;

/**
 * 首页广告:location类型打开文档,http类型打开网页
 */
public class AppBanner {
	private String title;
	private String pubdate;
	private String imgurl;
	private String banner_type;
	private int channel;
	private String value_location;
	private String value_http;

	public String getTitle() {
		return title;
	}

	public String getPubdate() {
		return pubdate;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getBanner_type() {
		return banner_type;
	}

	public int getChannel() {
		return channel;
	}

	public String getValue_location() {
		return value_location;
	}

	public String getValue_http() {
		return value_http;
	}
}
