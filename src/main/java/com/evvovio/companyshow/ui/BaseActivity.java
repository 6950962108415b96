/*
 * Base activity that drops the system title bar; subclasses must call super.onCreate before
 * setContentView, or the feature request fails.
 */
package com.evvovio.companyshow.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 页面基类:页面自带标题栏,不用系统标题
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
