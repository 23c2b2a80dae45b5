/*
 * Writes a 300 by 300 PNG, opens the crop screen with its path under the "filename" extra, and
 * waits for the activity to load it into originalBitmap. It then gives the face view a size by
 * hand, presses save, and checks result 520 and a non-empty file at the returned path.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Cropping the avatar as the sign-in profile opens it with a picked picture: the picture inside
 * the frame is saved and its path goes back with result 520.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeCropActivityTest {

    @Test
    public void croppedAvatarIsSavedAndReturned() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeCropActivity.class);
        intent.putExtra("filename", file.getPath());
        final CollegeCropActivity activity = Robolectric.buildActivity(CollegeCropActivity.class, intent).setup().get();
        // Loading the picture is asynchronous, so the save button is pressed only after
        // originalBitmap is set.
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.originalBitmap != null;
            }
        });
        // Robolectric gives views no real size, so the face view is laid out by hand at 480 by 800
        // before saving.
        activity.faceView.layout(0, 0, 480, 800);
        activity.findViewById(R.id.save).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(520, shadowOf(activity).getResultCode());
        String saved = shadowOf(activity).getResultIntent().getStringExtra("extra_college_icon_path");
        // A length above zero shows the file exists and has data; File.length returns 0 for a
        // missing file.
        assertTrue(new File(saved).length() > 0);
    }
}
