/*
 * Opens the appointment screen from the home grid and drives its two clickable rows. The outcome
 * is judged only by the number of toasts and the text of the latest one.
 */
package com.evvovio.companyshow.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.evvovio.companyshow.AppTestBase;
import com.evvovio.companyshow.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProductContentActivity_BTest extends AppTestBase {

	// Opens from the home grid; the appointment row answers from its second click on, the address row without a place toasts
	@Test
	public void appointmentAndLocationClicksAnswer() {
		Activity a = startScreen(FirstPageActivityTest.fromHomeGrid("预约安装"));
		assertEquals(ProductContentActivity_B.class, a.getClass());
		View appointment = a.findViewById(R.id.appontmentLayout);
		appointment.performClick();
		assertEquals(0, ShadowToast.shownToastCount());
		appointment.performClick();
		appointment.performClick();
		// Three clicks in all give two toasts, because the first click is silent.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(a.getString(R.string.show_webpage), ShadowToast.getTextOfLatestToast());

		// This runs after the appointment clicks, so only the latest toast text is compared, not
		// the count.
		a.findViewById(R.id.addressLayout).performClick();
		assertEquals(a.getString(R.string.dididnot_leave_address_or_the_latitude_and_longitude_),
				ShadowToast.getTextOfLatestToast());
	}
}
