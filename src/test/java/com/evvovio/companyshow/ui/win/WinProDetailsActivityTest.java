package com.evvovio.companyshow.ui.win;

import android.app.Activity;

import com.evvovio.companyshow.ui.ProductDetailsActivityTest;

/** The win twin passes the cases of ProductDetailsActivityTest. */
public class WinProDetailsActivityTest extends ProductDetailsActivityTest {

	@Override
	protected Class<? extends Activity> screen() {
		return WinProDetailsActivity.class;
	}
}
