/*
 * Opens MainActivity with the key_open_tab extra, as the cover does. It checks the bottom tab bar
 * once the pages settle, and how the running screen handles intents that arrive later. A
 * front-facing camera is registered before each test. The open helper sets the activity up and
 * advances the main looper by 2 s. The link test first asks the package manager how the bralefen
 * scheme resolves. It resolves to MainActivity in singleTask mode, which is why a later link is
 * handed to the running instance as a new intent.
 */
package com.bralefen.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bralefen.base.BaseApplication;
import com.bralefen.camera.activity.CameraWebviewActivity;
import com.bralefen.effvideo.MainActivity;
import com.velbevik.show.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/** The main screen as the cover opens it: its tab bar once the pages settle, and the intents that reach it later. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainScreenIntentsTest {

	@Before
	public void oneFrontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Registered under camera id 0 with facing set to front.
		ShadowCamera.addCameraInfo(0, info);
	}

	private static ActivityController<MainActivity> open(String tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("key_open_tab", tab);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Two seconds of simulated time let the delayed tab-bar entry and page loading finish
		// before any assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return main;
	}

	@Test
	public void theTabBarStaysOnceTheCameraControlsResume() {
		MainActivity main = open("0").get();

		View bar = main.findViewById(R.id.bottomLayout);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Alpha within 0.01 of 1 means the bar has fully appeared, not just begun to.
		assertEquals(1f, bar.getAlpha(), 0.01f);
		assertTrue(main.findViewById(R.id.home_button).isEnabled());
		main.findViewById(R.id.my_button).performClick();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void aBralefenLinkAndALaterTabReachTheRunningMainScreen() {
		// the link the cover starts resolves to the main screen, which takes it as a new intent
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bralefen://main?url=http://127.0.0.1:8765/web/video101"));
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		assertEquals(MainActivity.class.getName(), target.activityInfo.name);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.activityInfo.launchMode);

		ActivityController<MainActivity> main = open("0");
		// newIntent delivers the link to the running instance, which starts CameraWebviewActivity;
		// the url query parameter of that intent's data comes back unchanged.
		main.newIntent(link);
		Intent web = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(CameraWebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8765/web/video101", web.getData().getQueryParameter("url"));

		// A later plain intent with key_open_tab "2" switches the same instance's pager to page 2.
		main.newIntent(new Intent(main.get(), MainActivity.class).putExtra("key_open_tab", "2"));
		assertEquals(2, ((ViewPager) main.get().findViewById(R.id.viewpager)).getCurrentItem());
	}
}
