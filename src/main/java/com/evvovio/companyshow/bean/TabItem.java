/*
 * Navigation-bar entry whose four values are set once through the constructor. It has getters for
 * the title, icon address and Intent, but none for the background resource id.
 */
package com.evvovio.companyshow.bean;

import android.content.Intent;

/**
 * 导航栏的一项
 */
public class TabItem {
	private String title;
	private String iconUrl;
	private int bgResId;
	private Intent intent;

	public TabItem(String title, String iconUrl, int bgResId, Intent intent) {
		this.title = title;
		this.iconUrl = iconUrl;
		this.bgResId = bgResId;
		this.intent = intent;
	}

	public String getTitle() {
		return title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public Intent getIntent() {
		return intent;
	}
}
