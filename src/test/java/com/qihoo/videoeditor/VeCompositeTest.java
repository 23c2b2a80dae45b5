/*
 * Drives VideoCompositeActivity over a recorded full-length clip and checks three outcomes of
 * saving: a composed file returned as "video_path", a low-storage failure, and a failure while
 * building the effect chain. Storage figures for the app directory are registered on the StatFs
 * shadow before setup, because the activity checks them while starting. Composition finishes off
 * the main thread. The tests therefore advance the main looper and then poll until the complete
 * button is enabled.
 */
package com.qihoo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.activities.VideoCompositeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;

/** Saving: the clip is composed to a new mp4, "done" returns its path as "video_path" and clears the edits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class VeCompositeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void composedVideoPathIsReturned() throws Exception {
        File video = VeClips.video(tmp.getRoot(), "clip.mp4", 5000, 64, 48);
        VeClips.clip(video, 0, 5000, 64, 48);
        org.robolectric.android.controller.ActivityController<VideoCompositeActivity> c =
                Robolectric.buildActivity(VideoCompositeActivity.class, new Intent());
        // The activity from c.get() is not yet created and serves only as the context for the app
        // directory path. Each of the three counts is 100000 blocks, which is ample free space.
        ShadowStatFs.registerStats(com.qihoo.ai.GlobalFunctions.GetAppDir(c.get()), 100000, 100000, 100000);
        VideoCompositeActivity a = c.setup().get();
        Button done = (Button) a.findViewById(R.id.btn_complete);
        // Moves the main looper clock 1.3 s forward so delayed work can fire. The loop then polls
        // up to 40 times at 50 ms, about 2 s in all, while composition ends on another thread and
        // posts back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        for (int i = 0; i < 40 && !done.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.isEnabled());
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        File out = new File(shadowOf(a).getResultIntent().getStringExtra("video_path"));
        // The clip spans the whole 5000 ms and carries no effects, so the output is expected to
        // match the 4096-byte source in size.
        assertEquals(video.length(), out.length());
        // Pressing done also removes the clipping edit from the shared manager.
        assertTrue(ActionManager.getInstance().getAction(ActionType.Clipping) == null);
    }

    @Test
    public void lowStorageOffersRetry() throws Exception {
        File video = VeClips.video(tmp.getRoot(), "clip.mp4", 5000, 64, 48);
        VeClips.clip(video, 0, 5000, 64, 48);
        org.robolectric.android.controller.ActivityController<VideoCompositeActivity> c =
                Robolectric.buildActivity(VideoCompositeActivity.class, new Intent());
        // Only 10 free and 10 available blocks out of 100000. The activity gives up at setup
        // without composing, so the retry state can be checked without idling the looper.
        ShadowStatFs.registerStats(com.qihoo.ai.GlobalFunctions.GetAppDir(c.get()), 100000, 10, 10);
        VideoCompositeActivity a = c.setup().get();
        Button retry = (Button) a.findViewById(R.id.btn_complete);
        assertTrue(retry.isEnabled());
        assertEquals(a.getString(R.string.try_again), retry.getText().toString());
        assertEquals(a.getString(R.string.complete_failed),
                ((android.widget.TextView) a.findViewById(R.id.txt_saving)).getText().toString());
    }

    @Test
    public void aFailedEffectChainOffersRetry() throws Exception {
        File video = VeClips.video(tmp.getRoot(), "clip.mp4", 5000, 64, 48);
        VeClips.clip(video, 0, 5000, 64, 48);
        // a filter entry without its data: building the chain fails
        ActionManager.getInstance().addAction(new com.qihoo.videoeditor.action.ActionEntry(ActionType.Filter, 0, 5000));
        org.robolectric.android.controller.ActivityController<VideoCompositeActivity> c =
                Robolectric.buildActivity(VideoCompositeActivity.class, new Intent());
        ShadowStatFs.registerStats(com.qihoo.ai.GlobalFunctions.GetAppDir(c.get()), 100000, 100000, 100000);
        VideoCompositeActivity a = c.setup().get();
        Button retry = (Button) a.findViewById(R.id.btn_complete);
        // This is the same wait as in the success case. A failed chain also ends with the button
        // enabled, but its label reads try again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        for (int i = 0; i < 40 && !retry.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(retry.isEnabled());
        assertEquals(a.getString(R.string.try_again), retry.getText().toString());
    }
}
