package com.evvovio.companyshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvovio.companyshow.ui.StartActivity;
import com.evvovio.companyshow.util.DBGrobalVars;

import contentserver.ContentServer;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared by the app's tests: the content-server replacement on the address the app uses, and the
 * app started through its launcher so BaseApplication holds the configuration.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static ContentServer server;

	@Before
	public void startServerAndApp() throws Exception {
		startServer();
		if (startApp() == null) {
			throw new AssertionError("the app did not start");
		}
	}

	protected static void startServer() throws Exception {
		if (server == null) {
			// The port of the address the app uses (8088, or the companyshow.host setting).
			ContentServer started = new ContentServer(URI.create(DBGrobalVars.G_T_Base_url).getPort(),
					new File("stubs/contentserver/data"));
			started.start();
			server = started;
		}
	}

	protected static void stopServer() {
		server.stop();
		server = null;
	}

	/** Runs the launcher until it opens the next screen, and returns that intent (null: it gave up). */
	public static Intent startApp() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitFor(() -> shadowOf(start).peekNextStartedActivity() != null || start.isFinishing());
		return shadowOf(start).peekNextStartedActivity();
	}

	/** Starts the screen that an Intent of the app names, with that Intent. */
	public static Activity startScreen(Intent in) {
		try {
			return Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class),
					in).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (network answers arrive on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The texts of the shown TextViews under a view, in tree order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
