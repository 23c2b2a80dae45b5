/*
 * Builds gift packs on disk and checks how MTGiftInfoManager reads them. initWithLocalConfig
 * parses the pack's config file and checks its frame files. getPropertyImageUrl then maps a time
 * to the path of the frame due at that moment, until setEndOfFlag stops it. The pack helper writes
 * a config declaring four frames under rose_, plus as many frame files as asked, so a short pack
 * exercises the refusal path.
 */
package com.bralefen.effvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.media.engine.effects.huajiao.mediatools.image.MTGiftInfoManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The gift overlay: a gift pack's "config" and frame files give the frame to draw at each moment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class GiftOverlayFramesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates missing parent directories first, because frame files live in a rose_ subfolder; the
     * text is written as UTF-8.
     */
    private void write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * The config declares mframeCount 4 whatever `frames` is, so pack(2, …) yields a pack that
     * promises more frames than it holds; `screen` is copied into the config as given.
     */
    private File pack(int frames, int screen) throws Exception {
        File dir = tmp.newFolder();
        write(new File(dir, "config"), "{\"ID\":\"g1\",\"screen\":" + screen
                + ",\"texture\":[{\"imageName\":\"rose_\",\"mframeCount\":4}]}");
        for (int i = 0; i < frames; i++) {
            write(new File(dir, "rose_/rose_" + i + ".png"), "png");
        }
        return dir;
    }

    @Test
    public void framesFollowTheClockAndMissingFilesAreRefused() throws Exception {
        File dir = pack(4, 1);
        MTGiftInfoManager gift = new MTGiftInfoManager();
        assertEquals(0, gift.initWithLocalConfig(dir.getPath()));
        assertFalse(gift.isDefaultBlendMode());
        // 4 frames over 4000 ms: 1000 ms each, timed from the first call
        assertEquals(dir.getPath() + "/rose_/rose_0.png", gift.getPropertyImageUrl(5000));
        // 7500 − 5000 = 2500 ms after the first call, and 2500 / 1000 = 2 whole frames have
        // passed, so rose_2 is due.
        assertEquals(dir.getPath() + "/rose_/rose_2.png", gift.getPropertyImageUrl(7500));
        gift.setEndOfFlag();
        // After setEndOfFlag no frame is returned, even for a time still inside the animation.
        assertNull(gift.getPropertyImageUrl(7600));

        MTGiftInfoManager broken = new MTGiftInfoManager();
        // Two files for four declared frames: init returns -23 instead of 0.
        assertEquals(-23, broken.initWithLocalConfig(pack(2, 0).getPath()));
        // A directory that does not exist gives -65537.
        assertEquals(-65537, new MTGiftInfoManager().initWithLocalConfig(new File(dir, "none").getPath()));
        // A manager that was never initialised reports the default blend mode, unlike the pack
        // above whose screen is 1.
        assertTrue(new MTGiftInfoManager().isDefaultBlendMode());
    }
}
