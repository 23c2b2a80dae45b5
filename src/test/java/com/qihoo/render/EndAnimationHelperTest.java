/*
 * Checks that appendEndAnimation configures its video encoder from the source's metadata, writes
 * the end clip beside the source, and returns false for a file with no metadata. A Robolectric AVC
 * encoder copies its input to its output and queues each format configured with the encode flag.
 * The test polls that queue after the call returns. The source is a copy of the shared test clip,
 * with metadata registered on its path.
 */
package com.qihoo.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.view.Surface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The end clip appended to a recorded video: it is encoded next to the source, at the source's
 * frame size and bitrate (the metadata names them crosswise, and they cross back), and a source
 * whose metadata cannot be read is refused at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class EndAnimationHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Copying into the temporary folder means the end clip, written beside its source, also lands
     * there and is removed with the folder.
     */
    private File clip() throws Exception {
        File clip = new File(tmp.getRoot(), "clip.mp4");
        Files.copy(com.qihoo.media.WelsaTixTest.clip().toPath(), clip.toPath());
        return clip;
    }

    @Test
    public void endClipIsEncodedAtTheSourceSizeAndBitrate() throws Exception {
        // add() throws IllegalStateException once four formats are queued, so a fifth encoder
        // configuration would fail inside the callback.
        final BlockingQueue<MediaFormat> configured = new ArrayBlockingQueue<MediaFormat>(4);
        // The encoder has 1024-byte input and output buffers, and process copies every remaining
        // input byte to the output.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1024, 1024,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        // The flag test keeps decoder configurations out of the queue.
                        if ((flags & MediaCodec.CONFIGURE_FLAG_ENCODE) != 0) {
                            configured.add(format);
                        }
                    }
                }));
        // the real clip's metadata (64x112 H.264, 81 kb/s, upright), as the platform reads it
        File source = clip();
        ShadowMediaMetadataRetriever.addMetadata(source.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(source.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "112");
        ShadowMediaMetadataRetriever.addMetadata(source.getPath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "81000");
        ShadowMediaMetadataRetriever.addMetadata(source.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");

        String output = new File(tmp.getRoot(), "with_end.mp4").getPath();
        assertTrue(EndAnimationHelper.appendEndAnimation(source.getPath(), output, null));

        // poll returns null if no encoder format arrives within 10 s, and assertNotNull rejects
        // that.
        MediaFormat format = configured.poll(10, TimeUnit.SECONDS);
        assertNotNull(format);
        assertEquals(64, format.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(112, format.getInteger(MediaFormat.KEY_HEIGHT));
        assertEquals(81000, format.getInteger(MediaFormat.KEY_BIT_RATE));
        // The end clip's path is the source path plus ".end.mp4". The loop checks up to 500 times
        // at 10 ms, about 5 s, for the file to appear.
        File endClip = new File(source.getPath() + ".end.mp4");
        for (int i = 0; i < 500 && !endClip.exists(); i++) {
            Thread.sleep(10);
        }
        assertTrue(endClip.exists());

        // a file the platform cannot read (no metadata) is refused before anything is started
        File unknown = tmp.newFile("unknown.mp4");
        // No metadata is registered for this file, so the call must return false even with the
        // same output path.
        assertFalse(EndAnimationHelper.appendEndAnimation(unknown.getPath(), output, null));
    }
}
