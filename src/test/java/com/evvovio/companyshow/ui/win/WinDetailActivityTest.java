package com.evvovio.companyshow.ui.win;

import android.app.Activity;

import com.evvovio.companyshow.ui.ArticleDetailActivityTest;

/** The win twin passes the cases of ArticleDetailActivityTest. */
public class WinDetailActivityTest extends ArticleDetailActivityTest {

	@Override
	protected Class<? extends Activity> screen() {
		return WinDetailActivity.class;
	}

	@Override
	protected String column() {
		return "企业文化";
	}
}
