package com.evvovio.companyshow.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.widget.*;
import com.evvovio.companyshow.*;
import com.evvovio.companyshow.bean.Document;
import org.junit.Test;
import org.robolectric.*;

public class CommBaseListActivityTest extends AppTestBase {

	/** Opens the list, checks its title and rows, clicks one; returns the document opened. */
	private static Document listAndClick(int type, String title, String rowTitle, int row) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CommBaseListActivity.class).putExtra("comm_type", type);
		CommBaseListActivity a = Robolectric.buildActivity(CommBaseListActivity.class, i).setup().get();
		assertEquals(title, ((TextView) a.findViewById(R.id.show_activity)).getText().toString());
		ListView list = a.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		assertTrue(texts(list).contains(rowTitle));
		shadowOf(list).performItemClick(row);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("data_load_type", 0));
		return (Document) opened.getSerializableExtra("detail");
	}

	// The recommended apps from the server; a row opens its document.
	@Test
	public void recommendedAppsRowOpensDetail() {
		assertEquals("502", listAndClick(1, "推荐应用", "青禾安防助手", 1).getId());
	}

	// The notices from the server; a row opens its document.
	@Test
	public void noticesRowOpensDetail() {
		assertEquals("603", listAndClick(2, "我的通知", "客服热线变更通知", 2).getId());
	}
}
