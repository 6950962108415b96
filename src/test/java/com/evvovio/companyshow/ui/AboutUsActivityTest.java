/*
 * Opens the about-us screen against the running content server, waits for its text view to fill
 * with the company text, then hands it an error answer directly through onSucess.
 */
package com.evvovio.companyshow.ui;

import static org.junit.Assert.*;
import android.widget.TextView;
import com.evvovio.companyshow.*;
import com.evvovio.companyshow.bean.net.entity.AppAboutUs;
import com.google.gson.Gson;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AboutUsActivityTest extends AppTestBase {

	// The company text is shown; an error answer toasts its text and closes.
	@Test
	public void showsCompanyTextAndClosesOnErrorAnswer() {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		TextView text = a.findViewById(R.id.app_aboutus);
		waitFor(() -> text.getText().length() > 0);
		assertTrue(text.getText().toString().contains("电话:0571-88886666"));
		// The answer's result of 0 makes the screen toast its error text and finish, so no server
		// call is needed for this case.
		a.onSucess(new Gson().fromJson("{\"result\":0,\"error\":\"暂无介绍\"}", AppAboutUs.class));
		assertEquals("暂无介绍", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
