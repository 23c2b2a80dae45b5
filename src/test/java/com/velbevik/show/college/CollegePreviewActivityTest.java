/*
 * Serves a png from the local server and opens the preview on its URL. The test waits for the
 * bitmap to load, taps save, and then checks that the camera folder holds exactly one file ending
 * in .png. The server is started and stopped around each test.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.velbevik.show.Shown.assertShown;

import android.content.Intent;
import android.os.Environment;

import com.velbevik.show.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * A floor's picture as the topic opens it (onUrlOpen): once loaded, the save button puts it in
 * the album under a name that says what it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegePreviewActivityTest {

    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    @Test
    public void savedPngIsNamedPng() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegePreviewActivity.class);
        // The picture URL is passed under extra_college_preview and points at a png on the local
        // server.
        intent.putExtra("extra_college_preview", srv.getBaseUrl() + "files/college/c101/1.png");
        final CollegePreviewActivity activity = Robolectric.buildActivity(CollegePreviewActivity.class, intent).setup().get();
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.faceBitmap != null;
            }
        });
        assertShown(activity.findViewById(R.id.face_view));
        assertShown(activity.findViewById(R.id.save));
        activity.findViewById(R.id.save).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        // Exactly one file shows that a single tap saved once. The file name is the assertion
        // message, so a wrong suffix shows in the failure.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().endsWith(".png"));
    }
}
