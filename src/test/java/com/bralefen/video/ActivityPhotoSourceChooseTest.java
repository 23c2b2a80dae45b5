/*
 * Opens ActivityPhotoSourceChoose as a signed-in user and plays the album, crop and camera apps by
 * answering the sheet's intents with receiveResult. Each test taps an option, reads the intent the
 * sheet started, answers it, and then checks the result code and the "file" extra. The intents are
 * read in the order they were started, so a pick is answered before the crop is read. A
 * FileProvider cache is cleared before each test because it outlives a single test.
 */
package com.bralefen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.user.UserManager;
import com.velbevik.show.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ActivityPhotoSourceChooseTest {

	/**
	 * sCache is a private static map, so it is reached by reflection. Left as it is, content Uris
	 * in this test would resolve against the previous test's data dir.
	 */
	@Before
	public void aNewProcess() {
		// FileProvider keeps its roots for the process, but each test has a data dir of its own
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
	}

	/** The avatar sheet as the profile's face opens it: an album pick is cropped and the crop comes back. */
	@Test
	public void anAlbumPictureIsCroppedAndReturned() throws Exception {
		// Saves a login first so the sheet is used as a signed-in user.
		UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivityPhotoSourceChoose.class)
				.putExtra("crop", true);
		ActivityPhotoSourceChoose sheet = Robolectric.buildActivity(ActivityPhotoSourceChoose.class, start).setup().get();

		sheet.findViewById(R.id.layout_pick).performClick();
		// The picker is started after a delay, so the looper is advanced 300 ms before reading it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent pick = shadowOf(sheet).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());

		File picture = new File(sheet.getCacheDir(), "album.jpg");
		// Creates an empty file so the returned Uri names a file that exists.
		new FileOutputStream(picture).close();
		shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(sheet).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picture), crop.getData());
		// Kept because the sheet's result must name the path of this crop output.
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		// The crop's answer carries no data; the sheet returns out.getPath(), the output it chose
		// itself.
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
		// The camera must get a content: Uri rather than a file: Uri.
		assertEquals(ContentResolver.SCHEME_CONTENT, ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

		// A cancel carries a null data intent.
		shadowOf(sheet).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertTrue(sheet.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).getResultCode());
	}

	/** The camera gets a content Uri it may write to; the file the sheet returns is the one that Uri names. */
	@Test
	public void theCameraPhotoComesBackFromTheFileItsUriNames() throws Exception {
		UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivityPhotoSourceChoose.class);
		// Keeps the controller so the activity can be destroyed at the end.
		ActivityController<ActivityPhotoSourceChoose> controller = Robolectric.buildActivity(ActivityPhotoSourceChoose.class, start).setup();
		ActivityPhotoSourceChoose sheet = controller.get();

		sheet.findViewById(R.id.layout_camera).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent camera = shadowOf(sheet).getNextStartedActivity();
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(ContentResolver.SCHEME_CONTENT, out.getScheme());
		// Without the write grant the camera app could not write through the content Uri.
		assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

		shadowOf(sheet).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertTrue(sheet.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
		// Writes 3 bytes to the returned path and then asks the content Uri for its size. Reading
		// back 3 proves both name the same file.
		FileOutputStream photo = new FileOutputStream(shadowOf(sheet).getResultIntent().getStringExtra("file"));
		photo.write(new byte[] { 1, 2, 3 });
		photo.close();
		Cursor named = sheet.getContentResolver().query(out, new String[] { OpenableColumns.SIZE }, null, null, null);
		assertTrue(named.moveToFirst());
		assertEquals(3, named.getLong(0));
		named.close();
		// Ends the activity's lifecycle so it does not outlive this test.
		controller.pause().stop().destroy();
	}
}
