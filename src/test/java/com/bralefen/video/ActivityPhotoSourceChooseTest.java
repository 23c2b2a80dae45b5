package com.bralefen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.user.UserManager;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ActivityPhotoSourceChooseTest {

	/** The avatar sheet as the profile's face opens it: an album pick is cropped and the crop comes back. */
	@Test
	public void anAlbumPictureIsCroppedAndReturned() throws Exception {
		UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivityPhotoSourceChoose.class)
				.putExtra("crop", true);
		ActivityPhotoSourceChoose sheet = Robolectric.buildActivity(ActivityPhotoSourceChoose.class, start).setup().get();

		sheet.findViewById(R.id.layout_pick).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent pick = shadowOf(sheet).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());

		File picture = new File(sheet.getCacheDir(), "album.jpg");
		new FileOutputStream(picture).close();
		shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(sheet).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picture), crop.getData());
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		shadowOf(sheet).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertTrue(sheet.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
		assertEquals(out.getPath(), shadowOf(sheet).getResultIntent().getStringExtra("file"));
	}

	/** The camera choice asks the camera for a picture into a file; cancelling the camera closes the sheet with no result. */
	@Test
	public void theCameraIsAskedForAFile() {
		UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivityPhotoSourceChoose.class)
				.putExtra("crop", true);
		ActivityPhotoSourceChoose sheet = Robolectric.buildActivity(ActivityPhotoSourceChoose.class, start).setup().get();

		sheet.findViewById(R.id.layout_camera).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent camera = shadowOf(sheet).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().startsWith(sheet.getCacheDir().getPath()));

		shadowOf(sheet).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertTrue(sheet.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).getResultCode());
	}
}
