package com.evvovio.companyshow.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import com.evvovio.companyshow.*;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

public class NotificationActivityTest extends AppTestBase {

	// Job 22: opens with its list; rows show texts; delete asks, 取消 does nothing, 确定 reopens after 100 ms.
	@Test
	public void rowsShowAndDeleteAsksFirst() {
		NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
		shadowOf(a).clearNextStartedActivities();
		ListView list = a.findViewById(R.id.notification_list);
		assertNull(list.getAdapter());
		list.setAdapter(new NotificationAdapter(a, new int[] { 7, 8 }, new String[] { "放假通知", "维护公告" }));
		shadowOf(list).populateItems();
		assertEquals(Arrays.asList("放假通知", "删除", "维护公告", "删除"), texts(list));
		assertNull(delete(list, AlertDialog.BUTTON_POSITIVE, 200));
		assertNull(delete(list, AlertDialog.BUTTON_NEGATIVE, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(NotificationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** Deletes row 2, answers with the button, returns what was started within ms. */
	private static Intent delete(ListView list, int button, long ms) {
		list.getChildAt(1).findViewById(R.id.notification_btn_delete).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除确认?", shadowOf(d).getTitle().toString());
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
