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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Face detection, opened as one-tap beautify's "go on" and the college try-on open it: the picture
 * in the temp cache, the action type set on the application.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectActivityTest {

	@Test
	public void aPictureWithoutAFaceShowsTheFailureAndCollegeGetsItsResult() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setActionType(10);
		app.setTempCache(Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888));
		DetectActivity activity = Robolectric.buildActivity(DetectActivity.class,
				new Intent(app, DetectActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();

		assertEquals(app.getString(R.string.face_detect_failed),
				((TextView) activity.findViewById(R.id.detect_tip)).getText().toString());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		assertEquals(546, shadowOf(activity).getResultCode());
	}

	@Test
	public void withoutAPictureTheScreenCloses() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setTempCache(null);
		DetectActivity activity = Robolectric.buildActivity(DetectActivity.class,
				new Intent(app, DetectActivity.class)).setup().get();
		assertTrue(activity.isFinishing());
	}
}
