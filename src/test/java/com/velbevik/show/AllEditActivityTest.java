package com.velbevik.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The edit hub, opened as face detection opens it: the detect screen's Intent (the photo's
 * "filename") with the face found.
 */
@RunWith(RobolectricTestRunner.class)
public class AllEditActivityTest {

	/** With the temp cache empty, the picture is loaded from its path, for the hub and the screens it opens. */
	@Test
	public void withAnEmptyTempCacheThePictureComesFromItsPath() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		File file = new File(app.getCacheDir(), "edit.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		app.setTempCache(null);
		Intent intent = new Intent(app, AllEditActivity.class).putExtra("filename", file.getPath());
		ActivityController<AllEditActivity> controller = Robolectric.buildActivity(AllEditActivity.class, intent).setup();
		AllEditActivity activity = controller.get();
		for (int i = 0; i < 200 && activity.editBitmap == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}

		assertNotNull(activity.editBitmap);
		assertEquals(120, activity.editBitmap.getWidth());
		controller.pause().stop().destroy();
	}
}
