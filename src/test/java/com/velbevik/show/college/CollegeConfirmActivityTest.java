/*
 * Exercises the makeup-picture confirm screen with real PNG files written into the app's files
 * directory. open() starts the screen with one path as an extra and waits until the activity has
 * decoded its preview bitmap, which happens off the click path. One test replaces the picture
 * through the album activity's result, rotates it and finishes. The other finishes at once. Both
 * read result code 521 and the returned path from the Robolectric shadow. The controller field is
 * kept so a result can be delivered between pause and resume, in the order the framework uses.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.velbevik.show.Shown.assertShown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.velbevik.show.R;
import com.velbevik.show.photopicker.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Confirming the makeup picture as the makeup screen opens it: the saved icon is shown; another
 * one picked from the album can be turned, and is saved and its new path goes back with result
 * 521; used as it is, the given path goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeConfirmActivityTest {

    /**
     * Held so a test can pause and resume the same activity around a delivered result.
     */
    private ActivityController<CollegeConfirmActivity> controller;

    private static String iconFile() throws Exception {
        return pictureFile("icon.png");
    }

    /**
     * Writes a 40 by 20 ARGB bitmap as a PNG; width and height differ so that a quarter turn shows
     * up as width 20.
     */
    private static String pictureFile(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    private CollegeConfirmActivity open(String path) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeConfirmActivity.class);
        intent.putExtra("extra_college_icon_path", path);
        controller = Robolectric.buildActivity(CollegeConfirmActivity.class, intent).setup();
        final CollegeConfirmActivity activity = controller.get();
        // The preview is decoded asynchronously, so open returns only once previewBitmap is set;
        // waitFor fails the test after 400 polls 50 ms apart.
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.previewBitmap != null;
            }
        });
        return activity;
    }

    @Test
    public void pickedPictureIsTurnedSavedAndReturned() throws Exception {
        String path = iconFile();
        String picked = pictureFile("picked.png");
        final CollegeConfirmActivity activity = open(path);
        assertShown(activity.findViewById(R.id.change_makeup));
        activity.findViewById(R.id.change_makeup).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // The current reference is kept so the wait below detects the replacement by identity
        // rather than by content.
        final Bitmap shown = activity.previewBitmap;
        // Pausing, delivering the album result, then resuming follows the order in which an
        // activity receives a result when it comes back to the front.
        controller.pause();
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("filename", picked));
        controller.resume();
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.previewBitmap != shown;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity.findViewById(R.id.rotate_btn));
        activity.findViewById(R.id.rotate_btn).performClick();
        // One rotation turns the 40 by 20 picture into one 20 pixels wide.
        assertEquals(20, activity.previewBitmap.getWidth());
        activity.findViewById(R.id.finish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(521, shadowOf(activity).getResultCode());
        String saved = shadowOf(activity).getResultIntent().getStringExtra("extra_college_icon_path");
        assertNotNull(saved);
        // A rotated picture is written to a new file, so the returned path matches neither the
        // icon nor the picked file, and the file must hold data.
        assertTrue(!saved.equals(path) && !saved.equals(picked));
        assertTrue(new File(saved).length() > 0);
    }

    @Test
    public void unturnedPictureKeepsItsPath() throws Exception {
        String path = iconFile();
        CollegeConfirmActivity activity = open(path);
        assertShown(activity.findViewById(R.id.use_makeup));
        activity.findViewById(R.id.use_makeup).performClick();
        assertEquals(521, shadowOf(activity).getResultCode());
        // Unchanged, the path from the opening intent goes back as it is, still with result 521.
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("extra_college_icon_path"));
    }
}
