package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	private LocalServer server;

	@Before
	public void setUp() {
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
		Config.getInstance().setVersion(null);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(context, LaunchActivity.class);
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();

		// the splash shows and both start-up requests go out
		assertEquals(View.VISIBLE, activity.findViewById(R.id.default_layout).getVisibility());
		assertTrue(server.awaitRequest(112, 10000));
		assertTrue(server.awaitRequest(211, 10000));
		// the device-token answer fills Config
		for (int i = 0; i < 200 && Config.getInstance().getVersion() == null; i++) {
			Thread.sleep(50);
		}
		assertNotNull(Config.getInstance().getVersion());
		assertNotNull(Config.getInstance().getBanners());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// after the splash time the home screen opens and the splash closes
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("download_app", true));
		assertTrue(activity.isFinishing());
	}
}
