/*
 * Starts the web page screen with the Intent the home screen's banner helper yields for index 1,
 * then checks the URL given to the WebView and the title bar's back button.
 */
package com.evvovio.companyshow.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShowWebViewActivityTest extends AppTestBase {

	// The http banner's address is loaded in the WebView; the title bar's back closes the page.
	@Test
	public void showsBannerPageAndBackCloses() {
		ShowWebViewActivity page = Robolectric.buildActivity(ShowWebViewActivity.class,
				FirstPageActivityTest.clickBanner(FirstPageActivityTest.openHome(), 1)).setup().get();
		WebView webView = page.findViewById(R.id.web_view);
		// The WebView shadow records the last URL passed to it without fetching the page.
		assertEquals("http://localhost:8088/page/promo.html", shadowOf(webView).getLastLoadedUrl());
		page.findViewById(R.id.go_back).performClick();
		assertTrue(page.isFinishing());
	}
}
