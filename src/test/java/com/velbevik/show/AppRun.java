package com.velbevik.show;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.LocalServer;

/**
 * The README's start command (mvn test -Dtest=AppRun): starts the local server stand-in, then the app
 * as Android would (MyApplication, the launcher's Intent to LaunchActivity, on to StartActivity), and
 * prints the screen reached and the texts it shows. Not part of the test run (no Test in its name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		LocalServer server = LocalServer.start(8765);
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(context, LaunchActivity.class);
			Activity splash = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
			print(splash);
			server.awaitRequest(112, 10000);
			Thread.sleep(500);
			ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next == null && splash.findViewById(R.id.welcome_layout).getVisibility() == View.VISIBLE) {
				// a first start ends on the GIF welcome: the user taps its skip button
				System.out.println("== first start: the GIF welcome shows; tapping its skip button");
				splash.findViewById(R.id.pass_welcome).performClick();
				next = shadowOf(splash).getNextStartedActivity();
			}
			if (next == null) {
				System.out.println("stayed on " + splash.getClass().getSimpleName());
				return;
			}
			Activity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
			print(home);
		} finally {
			server.stop();
		}
	}

	public static void print(Activity activity) {
		System.out.println("== screen: " + activity.getClass().getName());
		texts(activity.getWindow().getDecorView(), "  ");
	}

	public static void texts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String name = "";
			try {
				name = view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException noName) {
				// a view without a resource id
			}
			System.out.println(indent + view.getClass().getSimpleName() + " " + name + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), indent);
			}
		}
	}
}
