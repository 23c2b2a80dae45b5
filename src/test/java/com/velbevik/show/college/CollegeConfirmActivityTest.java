package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
 * Confirming the makeup picture as the makeup screen opens it: the saved icon is shown; turned, it
 * is saved again and its new path goes back with result 521; unturned, the given path goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeConfirmActivityTest {

    private static String iconFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    private CollegeConfirmActivity open(String path) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeConfirmActivity.class);
        intent.putExtra("extra_college_icon_path", path);
        final CollegeConfirmActivity activity = Robolectric.buildActivity(CollegeConfirmActivity.class, intent).setup().get();
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.previewBitmap != null;
            }
        });
        return activity;
    }

    @Test
    public void turnedPictureIsSavedAndReturned() throws Exception {
        String path = iconFile();
        CollegeConfirmActivity activity = open(path);
        activity.findViewById(R.id.rotate_btn).performClick();
        assertEquals(20, activity.previewBitmap.getWidth());
        activity.findViewById(R.id.finish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(521, shadowOf(activity).getResultCode());
        String saved = shadowOf(activity).getResultIntent().getStringExtra("extra_college_icon_path");
        assertNotNull(saved);
        assertTrue(!saved.equals(path));
        assertTrue(new File(saved).length() > 0);
    }

    @Test
    public void unturnedPictureKeepsItsPath() throws Exception {
        String path = iconFile();
        CollegeConfirmActivity activity = open(path);
        activity.findViewById(R.id.use_makeup).performClick();
        assertEquals(521, shadowOf(activity).getResultCode());
        assertEquals(path, shadowOf(activity).getResultIntent().getStringExtra("extra_college_icon_path"));
    }
}
