/*
 * Runs VideoPreprocessActivity over a recorded clip. The screen shows the face-scan loading text,
 * then scans the clip's frames. Because the only frame is blank, the scan records Undetected with
 * position -1 on the clipping edit's data. It then starts VideoEditorActivity, which the test
 * waits for by polling the shadow's started intents.
 */
package com.qihoo.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.activities.VideoEditorActivity;
import com.qihoo.videoeditor.activities.VideoPreprocessActivity;
import com.qihoo.videoeditor.data.ClippingActionData;
import com.qihoo.videoeditor.data.FaceUState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** Face pre-scan: the clip is scanned for faces (a blank frame has none), the result is kept, then the editor opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class VePreprocessTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void scanRecordsNoFaceAndOpensTheEditor() throws Exception {
        File video = VeClips.video(tmp.getRoot(), "clip.mp4", 5000, 64, 48);
        VeClips.clip(video, 0, 5000, 64, 48);
        VideoPreprocessActivity a = Robolectric.buildActivity(VideoPreprocessActivity.class, new Intent()).setup().get();
        // After 700 ms of main looper time the loading label must already read loading_faceu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(a.getString(R.string.loading_faceu), ((TextView) a.findViewById(R.id.tv_loading_text)).getText().toString());
        Intent next = null;
        // Polls up to 100 times at 50 ms, about 5 s. The scan runs off the main thread and starts
        // the editor through the looper.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(VideoEditorActivity.class.getName(), next.getComponent().getClassName());
        ClippingActionData data = (ClippingActionData) ActionManager.getInstance().getAction(ActionType.Clipping).getData();
        assertEquals(FaceUState.Undetected, data.getFaceUState());
        // -1 is the position kept when no face is found.
        assertEquals(-1, data.getFaceUPosition());
    }
}
