/*
 * Drives the home screen reached through the tab bar's "首页" tab: the banner flow with its dot
 * indicator, the column grid, the search bar and the back key. Helpers open the screen with
 * cleared started activities, read every grid cell, click a banner after its image loads, and
 * press back, so each check reads only the Intent that its own click started. fromHomeGrid is
 * shared with other screens' tests, which reach their columns the way a user does.
 */
package com.evvovio.companyshow.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.BaseBean;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.view.circleflow.CircleFlowIndicator;
import com.evvovio.companyshow.view.circleflow.ViewFlow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FirstPageActivityTest extends AppTestBase {

	static FirstPageActivity openHome() {
		return MainTabHostActivityTest.openTab("首页", FirstPageActivity.class);
	}

	/** The names in the home grid's cells, scrolled through. */
	private static List<String> cells(GridView grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Building each cell with no view to recycle reads cells that are not laid out on
			// screen as well, so all nine names come back in adapter order.
			names.addAll(texts(grid.getAdapter().getView(i, null, grid)));
		}
		return names;
	}

	/** What the home grid's cell of this column opens, as a user reaches it. */
	public static Intent fromHomeGrid(String column) {
		FirstPageActivity home = openHome();
		GridView grid = home.findViewById(R.id.gridView);
		// The cell's index serves as both position and id of the click, as a real tap passes them.
		int i = cells(grid).indexOf(column);
		grid.performItemClick(null, i, i);
		return shadowOf(home).getNextStartedActivity();
	}

	static Intent clickBanner(FirstPageActivity home, int position) {
		ViewFlow flow = home.findViewById(R.id.viewflow);
		// Selecting the position moves the flow, and with it the indicator, before the banner at
		// that position is looked up.
		flow.setSelection(position);
		ImageView banner = flow.getSelectedView().findViewById(R.id.threed_item);
		// The banner image arrives asynchronously from the server, so the click waits until it is
		// drawn.
		waitFor(() -> banner.getDrawable() != null);
		banner.performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	private static boolean back(FirstPageActivity home) {
		return home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	// Banners with their indicator; the column grid in order, a cell opens its column; the
	// location banner opens its article (mode as a String), the http banner its web page.
	@Test
	public void homeShowsBannersAndGridAndOpensThem() {
		FirstPageActivity home = openHome();
		ViewFlow flow = home.findViewById(R.id.viewflow);
		CircleFlowIndicator indicator = home.findViewById(R.id.viewflowindic);
		assertEquals(2, flow.getAdapter().getCount());
		assertEquals(2, indicator.getCount());
		assertEquals(0, indicator.getCurrent());

		GridView grid = home.findViewById(R.id.gridView);
		assertEquals(Arrays.asList("公司简介", "新闻产品", "留言板", "关于我们", "更多", "地图导航", "企业文化", "产品介绍", "预约安装"),
				cells(grid));
		// Cell 3 is "关于我们", which opens the about-us screen with its column, whose id is "7".
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Intent about = shadowOf(home).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("7", ((Category) about.getSerializableExtra("cagegory")).getId());

		Intent article = clickBanner(home, 0);
		assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra("mode"));
		assertEquals(1, article.getIntExtra("data_load_type", 0));
		assertEquals("101", ((BaseBean) article.getSerializableExtra("detail")).getId());

		Intent web = clickBanner(home, 1);
		// Selecting banner 1 moved the indicator to its second dot.
		assertEquals(1, indicator.getCurrent());
		assertEquals(ShowWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://localhost:8088/page/promo.html", web.getStringExtra("http_url"));
	}

	// Utils.pressAgainExit: the search bar opens, refuses empty text, opens the results (the
	// text reaches them: SearchViewActivityTest) and closes; back closes an open bar first, then a
	// first back only warns, one more than two seconds later warns again, one within two seconds
	// leaves.
	@Test
	public void searchBarAndBack() {
		FirstPageActivity home = openHome();
		View title = home.findViewById(R.id.default_title);
		View bar = home.findViewById(R.id.titlebar_search);
		home.findViewById(R.id.to_search).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, title.getVisibility());
		// With the bar open, back is consumed to close the bar instead of warning or leaving.
		assertTrue(back(home));
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, title.getVisibility());

		home.findViewById(R.id.to_search).performClick();
		home.findViewById(R.id.btn_search).performClick();
		assertEquals(home.getString(R.string.input_data), ShadowToast.getTextOfLatestToast());
		// Empty text toasts input_data and starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
		((EditText) home.findViewById(R.id.et_search)).setText("门锁");
		home.findViewById(R.id.btn_search).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchViewActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, title.getVisibility());
		// Only the input_data toast so far: the successful search shows none.
		assertEquals(1, ShadowToast.shownToastCount());

		// Moving the clock a day on puts any earlier back press far outside the two-second window,
		// so the next press counts as a first one (toast 2).
		SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 86_400_000L); // past earlier presses
		assertTrue(back(home));
		// 2500 ms is past the two seconds, so this press warns again (toast 3) instead of leaving.
		SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 2500);
		back(home);
		assertEquals(3, ShadowToast.shownToastCount());
		assertFalse(home.isFinishing());
		// 1500 ms after the last warning is within two seconds, so this press finishes the screen.
		SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 1500);
		back(home);
		assertTrue(home.isFinishing());
		// Leaving shows no further toast, so the count stays at 3.
		assertEquals(3, ShadowToast.shownToastCount());
	}
}
