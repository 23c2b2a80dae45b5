/*
 * Runs DetectActivity the way its callers do: the action type, and sometimes the temp cache, are
 * set on the shared MyApplication before launch, or an album photo path is passed as "filename".
 * Loading and the face-key request run off the main thread, so the tests that use them poll with
 * waitForNextScreen, idling the main looper so that posted results reach the activity. With the
 * DeviceFaceDetector shadow, one face is always found. LocalServer answers the request, while an
 * unreachable base URL leads to the failure dialog. Each outcome is read from the next started
 * activity, its points extra or the result code.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Face detection, opened as one-tap beautify's "go on" and the college try-on open it: the picture
 * in the temp cache, the action type set on the application.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectActivityTest {

	@Test
	public void aPictureWithoutAFaceShowsTheFailureAndCollegeGetsItsResult() {
		// Uses action type 10 and a blank picture without the detector shadow: no face is found,
		// the tip shows the failure text and a dialog is raised.
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setActionType(10);
		app.setTempCache(Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888));
		DetectActivity activity = Robolectric.buildActivity(DetectActivity.class,
				new Intent(app, DetectActivity.class)).setup().get();
		// Runs the detection result the activity posted to the main thread.
		ShadowLooper.idleMainLooper();

		assertEquals(app.getString(R.string.face_detect_failed),
				((TextView) activity.findViewById(R.id.detect_tip)).getText().toString());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		// Confirming the dialog finishes the screen with result code 546 for this action type.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		assertEquals(546, shadowOf(activity).getResultCode());
	}

	@Test
	public void withoutAPictureTheScreenCloses() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// With no picture in the cache and no filename extra, the screen finishes during setup; no
		// result code is checked here.
		app.setTempCache(null);
		DetectActivity activity = Robolectric.buildActivity(DetectActivity.class,
				new Intent(app, DetectActivity.class)).setup().get();
		assertTrue(activity.isFinishing());
	}

	/** A photo as the album hands it on (its path in "filename"); DeviceFaceDetector finds its face. */
	static Intent albumPhoto(MyApplication app) throws Exception {
		// The blank photo's 200-pixel width matters: the detector shadow puts the eyes' mid point
		// at width / 2, which the chin check below expects near x = 100.
		File file = new File(app.getCacheDir(), "face.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(200, 260, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return new Intent(app, DetectActivity.class).putExtra("filename", file.getPath());
	}

	/** Waits for the picture to load and the face-key request to be answered on their threads. */
	static void waitForNextScreen(DetectActivity activity) throws Exception {
		// Gives up after 1200 passes of 50 ms, about 60 s, and stops early once the screen
		// finishes or once the picture is loaded and detection has stopped. Each pass idles the
		// main looper so results posted by the worker threads are applied.
		for (int i = 0; i < 1200 && !activity.isFinishing()
				&& (activity.originalBitmap == null || activity.isDetecting); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	@Config(shadows = DeviceFaceDetector.class)
	public void theFaceKeyReplyGivesThePointsAndBeautyOpens() throws Exception {
		// The local server answers the face-key request; it is stopped in finally so a failed
		// assertion does not leave it running.
		LocalServer server = LocalServer.start();
		try {
			MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
			app.setActionType(2);
			DetectActivity activity = Robolectric.buildActivity(DetectActivity.class, albumPhoto(app)).setup().get();
			waitForNextScreen(activity);
			Intent beauty = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(BeautyActivity.class.getName(), beauty.getComponent().getClassName());
			int[] points = beauty.getIntArrayExtra("points");
			// The 190 ints are 95 x,y pairs: point k has its x at index 2k and its y at 2k + 1.
			assertEquals(190, points.length);
			// the chin (9) below the mouth (75), the mouth below the eyes (39), on the face's middle line
			assertTrue(points[2 * 9 + 1] > points[2 * 75 + 1] && points[2 * 75 + 1] > points[2 * 39 + 1]);
			// Point 9's x must lie within 1 of 100, which is half the 200-pixel photo width where
			// the shadow centres the face.
			assertEquals(100, points[2 * 9], 1);
			assertNotNull(app.getTempCache());
		} finally {
			server.stop();
		}
	}

	@Test
	@Config(shadows = DeviceFaceDetector.class)
	public void withoutTheFaceKeyReplyCollegeGetsTheFailure() throws Exception {
		// Port 9 on the loopback address has no listener, so the request gets no reply. The URL is
		// cleared right after the wait, ahead of the assertions.
		com.velbevik.show.server.ServerConfig.setBaseUrl("http://127.0.0.1:9/"); // no server: no reply
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setActionType(10);
		DetectActivity activity = Robolectric.buildActivity(DetectActivity.class, albumPhoto(app)).setup().get();
		waitForNextScreen(activity);
		com.velbevik.show.server.ServerConfig.setBaseUrl(null);
		// No beauty or makeup screen is started when the request gets no reply.
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(546, shadowOf(activity).getResultCode());
	}

	/** Home → makeup on first use → "try the makeup on the model": makeup opens on the model's face. */
	@Test
	public void tryingTheMakeupOnTheModelOpensMakeupWithTheModelsPoints() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setActionType(3);
		app.setTempCache(null);
		// Uses action type 3 with an empty cache. The guide's third button starts DetectActivity
		// for a result, and that intent is replayed below.
		com.velbevik.show.setting.XiaokaGuideActivity guide = Robolectric.buildActivity(
				com.velbevik.show.setting.XiaokaGuideActivity.class).setup().get();
		guide.findViewById(R.id.xiaoka_guide_03).performClick();
		Intent detect = shadowOf(guide).getNextStartedActivityForResult().intent;

		DetectActivity activity = Robolectric.buildActivity(DetectActivity.class, detect).setup().get();
		waitForNextScreen(activity);
		Intent makeup = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MakeupActivity.class.getName(), makeup.getComponent().getClassName());
		int[] points = makeup.getIntArrayExtra("points");
		// The 48 ints are 24 x,y pairs, and the first point is (60, 160).
		assertEquals(48, points.length);
		assertEquals(60, points[0]);
		assertEquals(160, points[1]);
		// The makeup intent must be complete enough that MakeupActivity stays open after setup.
		MakeupActivity screen = Robolectric.buildActivity(MakeupActivity.class, makeup).setup().get();
		assertTrue(!screen.isFinishing());
	}
}
