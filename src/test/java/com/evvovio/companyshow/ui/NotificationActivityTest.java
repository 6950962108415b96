package com.evvovio.companyshow.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import com.evvovio.companyshow.*;
import com.evvovio.companyshow.service.*;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

public class NotificationActivityTest extends AppTestBase {

	/** The screen that the push service's notification opens, with its rows laid out. */
	private static ListView open(Intent in) {
		NotificationActivity a = (NotificationActivity) startScreen(in);
		shadowOf(a).clearNextStartedActivities();
		ListView list = a.findViewById(R.id.notification_list);
		shadowOf(list).populateItems();
		return list;
	}

	// The notified notices as rows; delete asks, 取消 keeps the row, 确定 removes it and the
	// screen reopens after 100 ms without it.
	@Test
	public void rowsShowAndDeleteAsksFirst() {
		BootMsgServiceTest.startAndCount(true);
		BootMsgService.isRunning = false;
		ListView list = open(BootMsgServiceTest.tap());
		assertEquals(Arrays.asList("关于端午节放假安排的通知", "删除", "服务器升级维护公告", "删除", "客服热线变更通知", "删除"), texts(list));
		assertNull(delete(list, AlertDialog.BUTTON_POSITIVE, 200));
		assertNull(delete(list, AlertDialog.BUTTON_NEGATIVE, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent reopen = shadowOf((NotificationActivity) list.getContext()).getNextStartedActivity();
		assertTrue(((NotificationActivity) list.getContext()).isFinishing());
		assertEquals(Arrays.asList("关于端午节放假安排的通知", "删除", "客服热线变更通知", "删除"), texts(open(reopen)));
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
