/*
 * Builds fixtures for the video editor tests: a small placeholder file that Robolectric's media
 * metadata shadow reports as a video with a given length and size, zero rotation and a blank first
 * frame, and a single clipping edit over that file. Tests call video first and pass its result to
 * clip before they start an activity.
 */
package com.qihoo.videoeditor;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.qihoo.videoeditor.action.ActionEntry;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.data.ClippingActionData;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/** A video file the media shadows describe (size, length, a first frame), and a recorded clip of it. */
final class VeClips {
    private VeClips() {
    }

    /**
     * Writes 4096 zero bytes so the path exists and has a length. The shadow answers metadata and
     * frames only for the exact absolute path keyed here, so the editor must open the file by that
     * path.
     */
    static File video(File dir, String name, int durationMs, int width, int height) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[4096]);
        out.close();
        String p = f.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addFrame(p, 0, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        return f;
    }

    /**
     * Releases the shared ActionManager before adding the entry, so edits left by an earlier test
     * do not carry into this one. Start and end are in the same milliseconds as the duration given
     * to video.
     */
    static void clip(File video, int start, int end, int width, int height) {
        ActionManager.release();
        ActionEntry entry = new ActionEntry(ActionType.Clipping, start, end);
        entry.setData(new ClippingActionData(video.getAbsolutePath(), width, height));
        ActionManager.getInstance().addAction(entry);
    }
}
