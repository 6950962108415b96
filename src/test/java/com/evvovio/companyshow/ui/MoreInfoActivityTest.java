/*
 * Checks the "more" column's screen, opened with the Intent the app builds for that column: each
 * row opens its screen, the version row checks the server and offers the newer download, and the
 * push checkbox stores its setting and starts or stops the push service. The push service's static
 * running flag is shared with other tests and is reset after each one.
 */
package com.evvovio.companyshow.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import com.evvovio.companyshow.*;
import com.evvovio.companyshow.service.BootMsgService;
import com.evvovio.companyshow.util.DBGrobalVars;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class MoreInfoActivityTest extends AppTestBase {

	@After
	public void pushOff() {
		// The flag is static, so leaving it on would carry into the next test.
		BootMsgService.isRunning = false;
	}

	private static MoreInfoActivity open() {
		return Robolectric.buildActivity(MoreInfoActivity.class, NavMapActivityTest.columnIntent("more")).setup().get();
	}

	/**
	 * Each click is followed at once by taking the started Intent, so rows checked in sequence
	 * never see one another's Intents.
	 */
	private static Intent opens(MoreInfoActivity a, int row, Class<?> screen) {
		a.findViewById(row).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	// The rows open their screens (apps comm_type 1, notices 2); back closes.
	@Test
	public void rowsOpenTheirScreensAndBackCloses() {
		MoreInfoActivity a = open();
		opens(a, R.id.more_about, AboutUsActivity.class);
		opens(a, R.id.more_msg_book, SendLeaveMsgActivity.class);
		opens(a, R.id.more_feedback, FeedBackActivity.class);
		assertEquals(1, opens(a, R.id.more_app, CommBaseListActivity.class).getIntExtra("comm_type", 0));
		assertEquals(2, opens(a, R.id.more_notification, CommBaseListActivity.class).getIntExtra("comm_type", 0));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	// The server's 1.1 > 1.0 offers the download in a dialog; a click while checking toasts.
	@Test
	public void versionCheckOffersNewerVersion() {
		MoreInfoActivity a = open();
		a.findViewById(R.id.more_ver).performClick();
		// The second click comes while the first check is still waiting for the server, so it only
		// toasts checkloading.
		a.findViewById(R.id.more_ver).performClick();
		assertEquals(a.getString(R.string.checkloading), ShadowToast.getTextOfLatestToast());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().contains("1.1"));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted on the main looper, so the download Intent has
		// been started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + DBGrobalVars.G_T_Base_url + "download/companyshow.apk",
				view.getAction() + " " + view.getDataString());
	}

	// The push switch is kept in "notification" (0 on) and starts/stops BootMsgService.
	@Test
	public void pushSwitchKeptAndDrivesService() {
		MoreInfoActivity a = open();
		CheckBox box = a.findViewById(R.id.more_pushset);
		// Nothing stored yet means push is off.
		assertFalse(box.isChecked());
		box.performClick();
		// The default of 1 makes a read 0 prove that the click wrote 0 (on).
		assertEquals(0, a.getSharedPreferences("appsetting", 0).getInt("notification", 1));
		assertTrue(BootMsgService.isRunning);
		assertEquals(BootMsgService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
		// A freshly opened screen reads the stored 0 and shows the box checked.
		assertTrue(((CheckBox) open().findViewById(R.id.more_pushset)).isChecked());
		box.performClick();
		// The default is now 0, so a read 1 proves that the second click wrote 1 (off).
		assertEquals(1, a.getSharedPreferences("appsetting", 0).getInt("notification", 0));
		assertFalse(BootMsgService.isRunning);
		assertEquals(BootMsgService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
	}
}
