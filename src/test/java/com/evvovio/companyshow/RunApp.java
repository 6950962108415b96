package com.evvovio.companyshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.ui.MainTabHostActivity;
import com.evvovio.companyshow.util.BaseApplication;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): runs the app under Robolectric against the content server that is
 * already running, and prints what the screen shows. Not a test; surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		Intent main = AppTestBase.startApp();
		if (main == null) {
			System.out.println("启动失败,提示: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class, main).setup().get();
		TabHost tabHost = host.getTabHost();
		System.out.println("导航栏:");
		// The tabs are tagged with their columns' names (MainTabHostActivity.getTabItemId).
		List<Category> columns = BaseApplication.getInstance().getNavColumnList();
		Collections.sort(columns);
		for (Category column : columns) {
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(column.getCatename());
			if (spec != null) {
				TextView title = shadowOf(spec).getIndicatorAsView().findViewById(R.id.tab_item_tv);
				System.out.println("  " + title.getText());
			}
		}
		// Robolectric's TabHost creates no tab's screen: open the current (first) tab's Intent here.
		tabHost.setCurrentTab(0);
		Intent tab = shadowOf(shadowOf(tabHost).getSpecByTag(tabHost.getCurrentTabTag())).getContentAsIntent();
		Activity screen = AppTestBase.startScreen(tab);
		Thread.sleep(500);
		AppTestBase.waitFor(() -> true);
		System.out.println("当前页面 " + screen.getClass().getSimpleName() + ":");
		for (String text : AppTestBase.texts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
