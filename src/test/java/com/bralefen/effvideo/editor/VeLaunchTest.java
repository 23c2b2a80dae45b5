/*
 * One Robolectric test calls VideoEditor.launch from a plain Activity host. An empty bundle makes
 * launch return false. A bundle holding "video_file" makes it return true and start
 * VideoClippingActivity for a result with request code 1111 and the same path in its "video_file"
 * extra. canEdit(null) is also checked to return true.
 */
package com.bralefen.effvideo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.videoeditor.activities.VideoClippingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The video app opens the editor chain at clipping with the bundle's "video_file" (request 1111); no file, no editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class VeLaunchTest {

    @Test
    public void launchOpensClippingWithTheVideo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no "video_file" entry, launch returns false; the check that follows reads the next
        // started activity, which is the clipping screen from the second call.
        assertFalse(VideoEditor.launch(host, new Bundle()));

        Bundle b = new Bundle();
        b.putString("video_file", "/sdcard/v.mp4");
        assertTrue(VideoEditor.launch(host, b));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(VideoClippingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("/sdcard/v.mp4", started.intent.getStringExtra("video_file"));
        assertEquals(1111, started.requestCode);
        assertTrue(VideoEditor.canEdit(null));
    }
}
