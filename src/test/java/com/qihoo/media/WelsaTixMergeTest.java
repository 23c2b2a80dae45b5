package com.qihoo.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

/** Joining clips (as the end animation does): a real H.264 + AAC MP4 twice, one after the other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class WelsaTixMergeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The real clip (64x112 H.264 + AAC, 1 s), read from the sources: the build filters test resources. */
    static File clip() {
        return new File(System.getProperty("basedir", "."), "src/test/resources/com/qihoo/media/clip.mp4");
    }

    private static Track track(Movie movie, String handler) {
        for (Track t : movie.getTracks()) {
            if (t.getHandler().equals(handler)) {
                return t;
            }
        }
        throw new AssertionError("no " + handler + " track");
    }

    @Test
    public void mergeAppendsVideoAndSoundInOrderAndSkipsUnreadableFiles() throws Exception {
        File clip = clip();
        File broken = tmp.newFile("broken.mp4");
        File out = new File(tmp.getRoot(), "merged.mp4");

        assertTrue(WelsaTix.mergeVideos(Arrays.asList(clip.getPath(), broken.getPath(), clip.getPath()), out.getPath()));

        Movie source = MovieCreator.build(clip.getPath());
        Movie merged = MovieCreator.build(out.getPath());
        assertEquals(2, merged.getTracks().size());
        Track video = track(merged, "vide");
        assertEquals(2 * track(source, "vide").getSamples().size(), video.getSamples().size());
        assertEquals(2 * track(source, "vide").getDuration(), video.getDuration());
        assertEquals(2 * track(source, "soun").getSamples().size(), track(merged, "soun").getSamples().size());

        assertFalse(WelsaTix.mergeVideos(Arrays.asList(broken.getPath()), new File(tmp.getRoot(), "none/x.mp4").getPath()));
    }
}
