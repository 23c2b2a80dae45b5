/*
 * Drives the home screen, StartActivity, under Robolectric against a LocalServer that is started
 * before each test and stopped after it. Each test sets state in the Config singleton, opens the
 * screen with the extras used for a plain launch, and acts on it with a click, a broadcast or a
 * server reply. It then checks the intent that was started, the views that changed and the Config
 * values that changed. The featured-tile test first runs LaunchActivity so that its start request
 * can fill Config before the home screen opens.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * A new server is started for each test, so the requests one test records are not seen by the
	 * next.
	 */
	private LocalServer server;

	@Before
	public void setUp() {
		server = LocalServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * setup() takes the activity through its creation and resume, so its views and click handlers
	 * exist before it is returned.
	 */
	private StartActivity openHome() {
		Context context = RuntimeEnvironment.getApplication();
		// the intent LaunchActivity sends
		Intent intent = new Intent(context, StartActivity.class);
		intent.putExtra("photo_id", 0);
		intent.putExtra("download_app", false);
		intent.putExtra("handle_promotion", false);
		return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
	}

	@Test
	public void settingsTileShowsItsBadgeAndOpensSettings() {
		// The flag is set before the screen opens, because the badge test reads it while the
		// activity is being created.
		Config.getInstance().setSettingNew(true);
		StartActivity activity = openHome();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_new).getVisibility());

		activity.findViewById(R.id.setting).performClick();
		// This is the most recent startActivityForResult call recorded on the activity's shadow.
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SettingActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(275, next.requestCode);
		assertTrue(next.intent.getBooleanExtra("setting_new", false));
		// The extra sent to the settings screen still carries true, but the click must clear the
		// stored flag.
		assertFalse(Config.getInstance().isSettingNew());
	}

	@Test
	public void dailyNoticeShowsInTheWebViewAndCloses() throws Exception {
		Config.getInstance().setVersion(null);
		StartActivity activity = openHome();
		View notice = activity.findViewById(R.id.message_layout);
		// The notice is checked only after the server has recorded a request with code 212.
		assertTrue(server.awaitRequest(212, 10000));
		// the answer comes back on a worker thread and is shown on the main thread
		for (int i = 0; i < 200 && notice.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(View.VISIBLE, notice.getVisibility());
		// The id "n1" must come from the server's reply.
		assertEquals("n1", activity.pendingMsgId);
		assertTrue(Config.getInstance().getDateMessageShown() != null);

		activity.findViewById(R.id.message_close).performClick();
		assertEquals(View.GONE, notice.getVisibility());
	}

	@Test
	public void leavingWithHomeInstallsTheDownloadedApp() throws Exception {
		StartActivity activity = openHome();
		// An empty file is enough here, because only its path is checked further down.
		java.io.File apk = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "myneed.apk");
		new java.io.FileOutputStream(apk).close();
		// The path is stored after the screen is open, so it is read when the broadcast arrives
		// and not when the screen is created.
		Config.getInstance().setDownloadAppFilePath(apk.getPath());

		Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
		RuntimeEnvironment.getApplication().sendBroadcast(home);
		// Idling the main looper runs the broadcast receiver so that it can start the service.
		ShadowLooper.idleMainLooper();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(InstallService.class.getName(), service.getComponent().getClassName());
		assertEquals(apk.getPath(), service.getStringExtra("filepath"));
		// the path is handed on once
		assertEquals(null, Config.getInstance().getDownloadAppFilePath());

		// the service opens the system installer for the file
		InstallService installer = Robolectric.buildService(InstallService.class, service).create().get();
		// onHandleIntent is called by hand, because building and creating the service does not
		// deliver the intent.
		installer.onHandleIntent(service);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void featuredTileOpensTheHairPromotion() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// the start reply hands the home screen its featured entries (f1: the hair studio)
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(context, LaunchActivity.class);
		// The launch screen runs first so that a request with code 112 is sent.
		Robolectric.buildActivity(LaunchActivity.class, launch).setup();
		assertTrue(server.awaitRequest(112, 10000));
		// This is the same 200 × 50 ms limit as above, but it only polls the flag and does not
		// idle the main looper.
		for (int i = 0; i < 200 && !Config.getInstance().getFunctionValid(); i++) {
			Thread.sleep(50);
		}
		StartActivity activity = openHome();
		assertEquals("f1", activity.functionList.get(0).getId());

		activity.snapTipView.performClick();
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		// the promotion's models once fetched, else the album to pick a face
		Class<?> screen = Config.getInstance().isHairPromotionDownloaded() ? ModelingPromotionActivity.class : AlbumActivity.class;
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		assertEquals(277, next.requestCode);
		assertEquals(8, ((MyApplication) activity.getApplication()).getActionType());
	}
}
