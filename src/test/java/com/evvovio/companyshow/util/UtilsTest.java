package com.evvovio.companyshow.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.bean.Category;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UtilsTest extends AppTestBase {

	// Rule: comparatorIntent's tag table: each tag to its screen with the column in "cagegory";
	// "content", "wincontent" and "product" add data_load_type 2 and the des, "map" data_load_type
	// 1; an unknown tag gives null and comparatorActivity opens nothing.
	@Test
	public void comparatorIntentPicksScreenByTag() {
		// the configuration's columns: tags home, win6, win11, content, twocolumn, guestbook, aboutus, more, map,
		// wincontent, product, productb
		String[] screens = { "FirstPageActivity", "win.Window8Cube6Activity", "win.Window8Cube11Activity",
				"ArticleDetailActivity", "TwoColumnListActivity", "SendLeaveMsgActivity", "AboutUsActivity",
				"MoreInfoActivity", "NavMapActivity", "win.WinDetailActivity", "ProductContentActivity",
				"ProductContentActivity_B" };
		BaseApplication app = BaseApplication.getInstance();
		List<Category> columns = new ArrayList<>(app.getColumnListByParentId("nav"));
		columns.addAll(app.getColumnListByParentId("0"));
		assertEquals(screens.length, columns.size());
		for (int i = 0; i < screens.length; i++) {
			Category column = columns.get(i);
			Intent intent = Utils.comparatorIntent(app, column);
			assertEquals("com.evvovio.companyshow.ui." + screens[i], intent.getComponent().getClassName());
			assertEquals(column.getId(), ((Category) intent.getSerializableExtra("cagegory")).getId());
			boolean content = column.getTag().matches("content|wincontent|product");
			int loadType = content ? 2 : "map".equals(column.getTag()) ? 1 : 0;
			assertEquals(loadType, intent.getIntExtra("data_load_type", 0));
			assertEquals(content ? column.getDes() : null, intent.getStringExtra("content"));
		}

		Category docList = app.getColumnListByParentId("5").get(0);
		assertEquals("doclist", docList.getTag());
		assertNull(Utils.comparatorIntent(app, docList));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity).clearNextStartedActivities();
		Utils.comparatorActivity(activity, docList);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	// Rule: replaceUrlString makes relative src/href absolute on the content host and keeps
	// absolute ones; empty content gives null.
	@Test
	public void replaceUrlStringMakesRelativeAddressesAbsolute() {
		String host = BaseApplication.getInstance().getmHostUrl();
		assertEquals("<img src=\"" + host + "images/a.png\"/><a href='" + host + "page/p.html'>x</a>",
				Utils.replaceUrlString("<img src=\"images/a.png\"/><a href='/page/p.html'>x</a>"));
		String absolute = "<img src=\"http://cdn.example/a.png\"/><a href=\"mailto:hr@qinghe.example\">";
		assertEquals(absolute, Utils.replaceUrlString(absolute));
		assertNull(Utils.replaceUrlString(""));
		assertNull(Utils.replaceUrlString(null));
	}
}
