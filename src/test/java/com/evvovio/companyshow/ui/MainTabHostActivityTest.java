package com.evvovio.companyshow.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.R;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.bean.net.entity.AppConfig;
import com.evvovio.companyshow.util.BaseApplication;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainTabHostActivityTest extends AppTestBase {

	private static final String[] TITLES = { "首页", "Win8六格", "Win8十一格", "公司简介", "更多" };

	/** The screen of this tab, opened with the tab's Intent. */
	public static <T extends Activity> T openTab(String title, Class<T> cls) {
		MainTabHostActivity host = Robolectric.buildActivity(MainTabHostActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainTabHostActivity.class)).setup().get();
		Intent tab = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(title)).getContentAsIntent();
		assertEquals(cls.getName(), tab.getComponent().getClassName());
		T screen = Robolectric.buildActivity(cls, tab).setup().get();
		shadowOf(screen).clearNextStartedActivities();
		return screen;
	}

	private static TabHost tabsInOrder(Intent intent) {
		TabHost tabHost = Robolectric.buildActivity(MainTabHostActivity.class, intent).setup().get().getTabHost();
		for (int i = 0; i < TITLES.length; i++) {
			tabHost.setCurrentTab(i);
			assertEquals(TITLES[i], tabHost.getCurrentTabTag());
		}
		assertNull(shadowOf(tabHost).getSpecByTag("地图导航")); // the sixth nav column (sortrank 9)
		tabHost.setCurrentTab(0);
		return tabHost;
	}

	private static void pressBack(MainTabHostActivity host) {
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	// The launcher opens the tab bar: the first five nav columns by sortrank, titled, with
	// icons and their screens; back on another tab goes to the first, back on the first leaves.
	@Test
	public void launcherOpensTabBarAndBackGoesToFirstTab() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Intent main = startApp();
		assertEquals(MainTabHostActivity.class.getName(), main.getComponent().getClassName());
		TabHost tabHost = tabsInOrder(main);
		String[] screens = { "FirstPage", "win.Window8Cube6", "win.Window8Cube11", "ArticleDetail", "MoreInfo" };
		for (int i = 0; i < TITLES.length; i++) {
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(TITLES[i]);
			TextView title = shadowOf(spec).getIndicatorAsView().findViewById(R.id.tab_item_tv);
			assertEquals(TITLES[i], title.getText().toString());
			waitFor(() -> title.getCompoundDrawables()[1] != null);
			Intent screen = shadowOf(spec).getContentAsIntent();
			assertEquals("com.evvovio.companyshow.ui." + screens[i] + "Activity", screen.getComponent().getClassName());
			assertTrue(screen.getBooleanExtra("comefrom", false));
		}

		MainTabHostActivity host = (MainTabHostActivity) tabHost.getContext();
		host.setCurrentTab(2);
		pressBack(host);
		assertEquals(0, host.getCurrentTab());
		assertFalse(host.isFinishing());
		pressBack(host);
		assertEquals(0, host.getCurrentTab());
		assertTrue(host.isFinishing());
	}

	// No server: the launcher shows init_app_failed, finishes and opens nothing.
	@Test
	public void launcherWithoutServerToastsAndFinishes() throws Exception {
		stopServer();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		try {
			assertNull(startApp());
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.init_app_failed),
					ShadowToast.getTextOfLatestToast());
		} finally {
			startServer();
		}
	}

	// Rule: the tabs are the first five nav columns by sortrank, whatever order the configuration lists.
	@Test
	public void tabsFollowSortrankNotConfigOrder() {
		List<Category> nav = BaseApplication.getInstance().getNavColumnList();
		Collections.reverse(nav);
		String config = "{\"categorylist\":" + new Gson().toJson(nav) + "}";
		BaseApplication.getInstance().setAppConfig(new Gson().fromJson(config, AppConfig.class));
		tabsInOrder(new Intent(RuntimeEnvironment.getApplication(), MainTabHostActivity.class));
	}

	// Rule: the tab bar opened again without a configuration (the app restarted on it) has no tabs.
	@Test
	public void noConfigurationNoTabs() {
		Intent main = startApp();
		BaseApplication.getInstance().setAppConfig(new Gson().fromJson("{}", AppConfig.class));
		assertEquals(0, ((MainTabHostActivity) startScreen(main)).getTabHost().getTabWidget().getTabCount());
	}
}
