/*
 * Opens VideoCoverActivity over a recorded clip and waits until the frame strip's adapter has
 * items. It then taps done and checks two things: the Cover edit in the shared ActionManager holds
 * a bitmap, and saving was started for a result.
 */
package com.qihoo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.activities.VideoCompositeActivity;
import com.qihoo.videoeditor.activities.VideoCoverActivity;
import com.qihoo.videoeditor.data.CoverActionData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Cover: the frame strip is read once its size is known (thumbnails appear), "next" keeps the cover and opens saving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class VeCoverTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void thumbnailsLoadAndNextKeepsTheCover() throws Exception {
        File video = VeClips.video(tmp.getRoot(), "clip.mp4", 5000, 64, 48);
        VeClips.clip(video, 0, 5000, 64, 48);
        VideoCoverActivity a = Robolectric.buildActivity(VideoCoverActivity.class, new Intent()).setup().get();
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.list_cover_image);
        // The item count stays 0 until thumbnails, read away from the main thread, are posted
        // back. The loop polls up to 40 times at 50 ms and idles the main looper each time.
        for (int i = 0; i < 40 && strip.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(strip.getAdapter().getItemCount() > 0);

        a.findViewById(R.id.ly_done).performClick();
        CoverActionData cover = (CoverActionData) ActionManager.getInstance().getAction(ActionType.Cover).getData();
        assertNotNull(cover.getCoverBitmap());
        // getNextStartedActivityForResult confirms that the saving screen was opened with
        // startActivityForResult, so its outcome returns to the cover screen.
        assertEquals(VideoCompositeActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
