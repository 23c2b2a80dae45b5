/*
 * Drives VideoClippingActivity on generated videos. It checks which duration presets are shown,
 * what pressing done records in ActionManager and which screen it starts, and that an .avi file or
 * a blacklisted device model stops it. open() releases ActionManager first so that no Clipping
 * action from an earlier test remains.
 */
package com.qihoo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qihoo.videoeditor.action.ActionEntry;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.activities.VideoClippingActivity;
import com.qihoo.videoeditor.activities.VideoPreprocessActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Clipping: a 20 s video offers the 10 s and 15 s presets; "next" records the range and opens the face scan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class VeClippingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Twenty rounds of a 50 ms sleep followed by a main-looper idle, about one second in all, let
     * work that finishes off the main thread post its results and have them run before the checks.
     */
    private VideoClippingActivity open(File video) {
        ActionManager.release();
        Intent intent = new Intent().putExtra("video_file", video.getAbsolutePath());
        VideoClippingActivity a = Robolectric.buildActivity(VideoClippingActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    @Test
    public void presetsAndNextRecordTheClip() throws Exception {
        File video = VeClips.video(tmp.getRoot(), "clip.mp4", 20000, 640, 360);
        VideoClippingActivity a = open(video);
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_ten).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_fifteen).getVisibility());
        // With 20 s of video the 30 s preset is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.txt_thirty).getVisibility());

        a.findViewById(R.id.txt_fifteen).performClick();
        // The label shows the chosen length in seconds with one decimal.
        assertEquals("15.0s", ((TextView) a.findViewById(R.id.txt_custom)).getText().toString());

        a.findViewById(R.id.ly_done).performClick();
        ActionEntry clip = ActionManager.getInstance().getAction(ActionType.Clipping);
        // The 15 s preset selects a range that starts at 0.
        assertEquals(0, clip.getStart());
        // Done starts the preprocess screen for a result.
        assertEquals(VideoPreprocessActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void unsupportedFormatBlocksNext() throws Exception {
        // Only the .avi extension differs from the first test. Done then starts nothing and
        // records no Clipping action.
        File video = VeClips.video(tmp.getRoot(), "clip.avi", 20000, 640, 360);
        VideoClippingActivity a = open(video);
        a.findViewById(R.id.ly_done).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(ActionManager.getInstance().getAction(ActionType.Clipping) == null);
    }

    @Test
    public void blacklistedDeviceIsRefused() throws Exception {
        com.qihoo.videoeditor.configs.PrefKeys keys = com.qihoo.videoeditor.configs.PrefKeys.getKeys(
                org.robolectric.RuntimeEnvironment.getApplication());
        // The stored value puts this device's model after another entry and a semicolon, so the
        // check must match an entry after the first.
        keys.setValue(com.qihoo.videoeditor.configs.PrefKeys.KEY_BLACKLIST, "other;" + android.os.Build.MODEL);
        keys.save();
        File video = VeClips.video(tmp.getRoot(), "clip.mp4", 20000, 640, 360);
        VideoClippingActivity a = open(video);
        a.findViewById(R.id.ly_done).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(ActionManager.getInstance().getAction(ActionType.Clipping) == null);
        // canEdit(null) also returns false while the blacklist names this model.
        assertTrue(!com.bralefen.effvideo.editor.VideoEditor.canEdit(null));
        // Removes the key so later tests run without it. This line is skipped if an assertion
        // above fails.
        keys.deleteValue(com.qihoo.videoeditor.configs.PrefKeys.KEY_BLACKLIST);
    }
}
