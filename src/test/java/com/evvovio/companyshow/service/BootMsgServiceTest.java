package com.evvovio.companyshow.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.*;
import android.content.*;
import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.bean.net.list.OthersList;
import com.evvovio.companyshow.ui.NotificationActivity;
import com.evvovio.companyshow.util.DBGrobalVars;
import com.evvovio.framework.net.http.HttpAnsyncTaskTest;
import java.util.stream.Collectors;
import org.junit.*;
import org.robolectric.*;

public class BootMsgServiceTest extends AppTestBase {

	private static NotificationManager manager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void off() {
		BootMsgService.isRunning = false;
	}

	/** Starts the service, waits past its fetch (requests answer in order), counts notifications. */
	public static int startAndCount(boolean running) {
		BootMsgService.isRunning = running;
		Robolectric.buildService(BootMsgService.class).create().startCommand(0, 1);
		waitFor(() -> true);
		new HttpAnsyncTaskTest.Call(DBGrobalVars.G_T_Base_notice_url, "GET", null, OthersList.class);
		return shadowOf(manager()).size();
	}

	/** The Intent that tapping the first notification opens. */
	public static Intent tap() {
		return shadowOf(shadowOf(manager()).getAllNotifications().get(0).contentIntent).getSavedIntent();
	}

	// Running, one notification per new notice (opening the notification screen), none for old ones.
	@Test
	public void newNoticesArriveOnce() {
		NotificationManager manager = manager();
		assertEquals(3, startAndCount(true));
		assertEquals("[关于端午节放假安排的通知, 客服热线变更通知, 服务器升级维护公告]", shadowOf(manager).getAllNotifications().stream()
				.map(n -> shadowOf(n).getContentText().toString()).sorted().collect(Collectors.toList()).toString());
		assertEquals(NotificationActivity.class.getName(), tap().getComponent().getClassName());
		manager.cancelAll();
		assertEquals(0, startAndCount(true));
	}

	// Switched off, a started service posts nothing.
	@Test
	public void nothingWhenNotRunning() {
		assertEquals(0, startAndCount(false));
	}
}
