/*
 * Checks the part-by-part version comparison and what the update callback does when the server's
 * version is not newer.
 */
package com.evvovio.companyshow.util;

import static org.junit.Assert.*;
import android.app.Activity;
import com.evvovio.companyshow.*;
import com.evvovio.companyshow.bean.net.entity.AppVersion;
import com.google.gson.Gson;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class UpdateManagerTest extends AppTestBase {

	// Rule: versions compare numerically part by part; an answer not newer toasts now_the_newest.
	@Test
	public void notNewerAnswerSaysNewest() {
		assertTrue(UpdateManager.isNewer("1.10", "1.9"));
		assertTrue(UpdateManager.isNewer("1.0.1", "1.0"));
		// Trailing zero parts do not make a version newer: "1.0.0" is not newer than "1.0".
		assertFalse(UpdateManager.isNewer("1.0.0", "1.0"));
		assertFalse(UpdateManager.isNewer("0.9", "1.0"));
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The updating flag is set first, so the last assertion can see the callback clear it.
		BaseApplication.getInstance().setmUpdateing(true);
		new UpdateManager(a).onSucess(new Gson().fromJson("{\"result\":1,\"version\":\"1.0\"}", AppVersion.class));
		assertEquals(a.getString(R.string.now_the_newest), ShadowToast.getTextOfLatestToast());
		// No update dialog is raised for a version that is not newer.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(BaseApplication.getInstance().ismUpdateing());
	}
}
