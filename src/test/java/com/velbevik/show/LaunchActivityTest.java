/*
 * Drives the launcher activity under Robolectric against a LocalServer that is started fresh
 * before each test and stopped after it. Each test builds LaunchActivity from a launcher intent
 * and waits until the server has seen a start-up request code. It then polls the Config singleton
 * or SnsIconThread, which other threads fill, and checks what the activity shows or starts. The
 * main looper only moves forward when a test idles it through ShadowLooper, so delayed work runs
 * only at those points.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.velbevik.show.server.data.SNSIconInfo;
import com.velbevik.show.theards.SnsIconThread;
import com.velbevik.show.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	private LocalServer server;

	@Before
	public void setUp() {
		// A new server for every test keeps request records from one test out of the next.
		server = LocalServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void splashAsksTheServerThenOpensHome() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// not the first start of this version, so no GIF welcome
		context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putInt("last_version_code", Common.getVersionCode(context)).commit();
		// Config is one instance for the whole process, so clearing version and banners first
		// means the later non-null checks prove that this launch filled them.
		Config.getInstance().setVersion(null);
		Config.getInstance().setBanners(null);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(context, LaunchActivity.class);
		// setup() takes the activity through create, start and resume, so the splash and its
		// requests are under way before the assertions.
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();

		// the splash shows and both start-up requests go out
		assertEquals(View.VISIBLE, activity.findViewById(R.id.default_layout).getVisibility());
		// Each call waits up to 10000 ms for the server to receive that request code.
		assertTrue(server.awaitRequest(112, 10000));
		assertTrue(server.awaitRequest(211, 10000));
		// the device-token answer fills Config (the banners come last)
		for (int i = 0; i < 200 && Config.getInstance().getBanners() == null; i++) {
			// At most 200 sleeps of 50 ms, about 10 s, pass before the checks below are made
			// anyway.
			Thread.sleep(50);
		}
		assertNotNull(Config.getInstance().getVersion());
		assertNotNull(Config.getInstance().getBanners());
		// Nothing has been started yet, because the delayed start only runs when the main looper
		// is idled below.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// after the splash time the home screen opens and the splash closes
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		// The default of true means this passes only when the extra is present and set to false.
		assertFalse(next.getBooleanExtra("download_app", true));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void promotionFetchedAtOneStartShowsAtTheNext() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putInt("last_version_code", Common.getVersionCode(context)).commit();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(context, LaunchActivity.class);
		// This first launch only triggers the promotion fetch, so its activity is not kept.
		Robolectric.buildActivity(LaunchActivity.class, launch).setup();
		assertTrue(server.awaitRequest(112, 10000));
		// the promotion picture is fetched into the app's server folder under the MD5 of its address
		for (int i = 0; i < 200 && !Config.getInstance().getPromotionValid(); i++) {
			Thread.sleep(50);
		}
		assertTrue(Config.getInstance().getPromotionValid());
		File icon = new File(Common.SERVER_DIR, MD5Utils.getMD5(Config.getInstance().getPromotionIcon().getBytes()));
		// The fetch must have written a regular file at that MD5 name under Common.SERVER_DIR.
		assertTrue(icon.isFile());

		// the next start shows that picture after the splash, and a tap on it opens home with the promotion
		LaunchActivity second = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
		ImageView image = (ImageView) second.findViewById(R.id.promotion_image);
		// the splash waits for the start requests, answered on other threads
		for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
			// Each pass lets 1 s of main-looper time run and sleeps 50 ms for the worker threads,
			// for at most 100 passes.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Thread.sleep(50);
		}
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// A shadow bitmap records the path it was decoded from, which ties the picture on screen
		// to the cached file.
		assertEquals(icon.getPath(), shadowOf(shown).getCreatedFromPath());
		for (int i = 0; i < 200 && !Config.getInstance().getPromotionValid(); i++) {
			Thread.sleep(50);
		}
		image.performClick();
		Intent next = shadowOf(second).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		// The default of false means the extra must be present and true.
		assertTrue(next.getBooleanExtra("handle_promotion", false));
	}

	@Test
	public void shareIconsOfTheStartReplyAreFetched() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(context, LaunchActivity.class);
		Robolectric.buildActivity(LaunchActivity.class, launch).setup();
		assertTrue(server.awaitRequest(112, 10000));
		// the group view of the community waits for these icons
		for (int i = 0; i < 200 && !SnsIconThread.isDownloaded(); i++) {
			Thread.sleep(50);
		}
		assertTrue(SnsIconThread.isDownloaded());
		List<SNSIconInfo> icons = SnsIconThread.getSnsIconList();
		// The start reply from the local server is expected to list three share icons, and each
		// one must exist as a file at its local path.
		assertEquals(3, icons.size());
		for (SNSIconInfo icon : icons) {
			assertTrue(new File(icon.getIconLocalPath()).isFile());
		}
	}
}
