/*
 * Checks the application object's registry of open screens and its column lookups against the
 * loaded test configuration. Screens are opened as the app opens a column, through
 * Utils.comparatorIntent, so each activity class is whatever that intent names.
 */
package com.evvovio.companyshow.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.bean.Category;
import com.evvovio.companyshow.bean.net.entity.AppConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseApplicationTest extends AppTestBase {

	/**
	 * The order is kept, so the assertions below also check the order the lookups return.
	 */
	private static List<String> ids(List<Category> columns) {
		List<String> ids = new ArrayList<>();
		columns.forEach(column -> ids.add(column.getId()));
		return ids;
	}

	@SuppressWarnings("unchecked")
	private static Activity open(String parentId, String id) throws Exception {
		// The get on the Optional throws NoSuchElementException if the parent has no column with
		// that id.
		Category column = BaseApplication.getInstance().getColumnListByParentId(parentId).stream()
				.filter(c -> id.equals(c.getId())).findFirst().get();
		Intent intent = Utils.comparatorIntent(BaseApplication.getInstance(), column);
		// The intent names the class only as a string, so it is loaded by reflection, and the cast
		// to an Activity type is unchecked.
		Class<?> cls = Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get();
	}

	private static void back(Activity home) {
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	// Screens register by tag as they open and leave by tag; leaving the home screen (back
	// twice) finishes every screen still queued.
	@Test
	public void exitFinishesEveryQueuedScreen() throws Exception {
		Activity home = open("nav", "1");
		Activity guestbook = open("0", "6");
		Activity about = open("0", "7");
		// The about screen loads asynchronously, so the test waits for its text before removing it
		// by its tag.
		waitFor(() -> String.join("", texts(about.getWindow().getDecorView())).contains("滨江区"));
		BaseApplication.getInstance().minQueneByKey("aboutus");

		SystemClock.setCurrentTimeMillis(SystemClock.elapsedRealtime() + 86_400_000L); // past earlier presses
		back(home);
		assertFalse(guestbook.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
		assertTrue(guestbook.isFinishing());
		// The about screen stays open because its tag was removed before the exit, so the exit no
		// longer reaches it.
		assertFalse(about.isFinishing());
	}

	// Rule: columns by parent id and by the nav flag, from the loaded configuration; none loaded: null.
	@Test
	public void columnListsFilterTheConfiguration() {
		BaseApplication app = BaseApplication.getInstance();
		assertEquals(Arrays.asList("4", "5", "6", "7", "8", "9", "15", "16", "17"), ids(app.getColumnListByParentId("0")));
		assertEquals(Arrays.asList("10", "11"), ids(app.getColumnListByParentId("5")));
		assertTrue(app.getColumnListByParentId("404").isEmpty());
		assertEquals(Arrays.asList("1", "2", "3", "4", "8", "9"), ids(app.getNavColumnList()));

		// An AppConfig parsed from an empty object is swapped in; both lookups then give null, not
		// an empty list.
		app.setAppConfig(new Gson().fromJson("{}", AppConfig.class));
		assertNull(app.getColumnListByParentId("0"));
		assertNull(app.getNavColumnList());
	}
}
