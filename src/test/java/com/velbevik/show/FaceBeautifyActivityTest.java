/*
 * Exercises FaceBeautifyActivity on a JPEG written to the cache directory and passed as "filename"
 * with source 3. Each test polls until the activity's own loader has set originalBitmap, idling
 * the main looper between sleeps. It then calls SkinBeautifyThread.run() on the test thread, so
 * the beautified faceBitmap exists before any tap. The first test applies a filter and saves
 * through the temp cache to ShareActivity. The second launches as an image-capture request and
 * reads the bytes written to the caller's content Uri.
 */
package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * One-tap beautify, opened as the camera opens it after the shutter: the photo's "filename" and
 * "source" 3.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceBeautifyActivityTest {

	@Test
	public void aLevelAndAFilterAtItsStrengthGiveThePictureToSave() throws Exception {
		// Reports external storage as mounted to any code that checks its state before saving.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		File file = new File(app.getCacheDir(), "shot.jpg");
		// The 64×48 size is what the saved picture must keep.
		Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shot.eraseColor(0xFFCC9977);
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Intent intent = new Intent(app, FaceBeautifyActivity.class);
		intent.putExtra("filename", file.getPath());
		intent.putExtra("source", 3);
		FaceBeautifyActivity activity = Robolectric.buildActivity(FaceBeautifyActivity.class, intent).setup().get();
		// Waits at most 200 passes of 20 ms, about 4 s, for the background load to finish.
		for (int i = 0; i < 200 && activity.originalBitmap == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(activity.originalBitmap);

		// "Weak" with no level cached yet computes it (the skin path reads the colour map)
		activity.levelIndex = 0;
		// Calls run() rather than start(), so the work happens on the test thread and is done when
		// the call returns. The idle then applies the UI updates it posted.
		new SkinBeautifyThread(activity, 0).run();
		ShadowLooper.idleMainLooper();
		assertNotNull(activity.faceBitmap);
		assertEquals(View.GONE, activity.progressLayout.getVisibility());

		// a snap filter starts at strength 70: the filtered picture blended over the original
		ViewGroup filters = (ViewGroup) activity.findViewById(R.id.filter_scroll);
		assertTrue(filters.getChildAt(1).findViewById(R.id.feature_name).getHeight() > 0); // the name shows
		// Child 1 of the filter strip is the filter being tapped. The idle runs the posted
		// filtering so the blend and the strength bar are in place.
		filters.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, activity.scrollBar.getVisibility());
		assertEquals(View.GONE, activity.progressLayout.getVisibility());
		// This is an identity check only: the face bitmap after filtering is a different object
		// from the overlay.
		assertNotSame(activity.overlayBitmap, activity.faceBitmap);
		assertEquals(activity.originalBitmap.getWidth(), activity.faceBitmap.getWidth());

		// Save starts ShareActivity with a plain start and leaves the picture to save in the temp
		// cache.
		activity.findViewById(R.id.fb_btn_save).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// the faceless photo is upright: saved at its own size, untilted
		assertEquals(64, app.getTempCache().getWidth());
		assertEquals(48, app.getTempCache().getHeight());
	}

	/** A picture taken for an outside caller whose output is a content Uri: the photo is written there. */
	@Test
	public void theCapturedPhotoGoesToTheCallersContentUri() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		File file = new File(app.getCacheDir(), "shot.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// registerOutputStream makes the shadow content resolver hand out this in-memory stream
		// when the Uri is opened for writing, so the written JPEG can be decoded below.
		Uri output = Uri.parse("content://com.example.photos/out/shot.jpg");
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		shadowOf(app.getContentResolver()).registerOutputStream(output, written);
		Intent intent = new Intent(app, FaceBeautifyActivity.class)
				.putExtra("filename", file.getPath())
				.putExtra("source", 3)
				.putExtra("action_image_capture", true)
				.putExtra(MediaStore.EXTRA_OUTPUT, output);
		ActivityController<FaceBeautifyActivity> controller = Robolectric.buildActivity(FaceBeautifyActivity.class, intent).setup();
		FaceBeautifyActivity activity = controller.get();
		for (int i = 0; i < 200 && activity.originalBitmap == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// levelIndex is left at its default here; only a faceBitmap is needed before saving.
		new SkinBeautifyThread(activity, 0).run();
		ShadowLooper.idleMainLooper();

		activity.findViewById(R.id.fb_btn_save).performClick();

		// Result code 530 goes back to the outside caller, and the stream must hold a picture of
		// the photo's full 64-pixel width.
		assertEquals(530, shadowOf(activity).getResultCode());
		assertTrue(written.size() > 0);
		assertEquals(64, BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size()).getWidth());
		// Takes the activity through its teardown callbacks before the next test.
		controller.pause().stop().destroy();
	}
}
