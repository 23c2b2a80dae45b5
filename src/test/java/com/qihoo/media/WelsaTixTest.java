package com.qihoo.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import android.media.MediaFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

/**
 * Joining clips (as the end animation does) and putting music under a recorded video (as the upload
 * screen does), on a real H.264 + AAC MP4 and a real AAC file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class WelsaTixTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The real clip (64x112 H.264 + AAC, 1 s), read from the sources: the build filters test resources. */
    public static File clip() {
        return resource("clip.mp4");
    }

    private static File resource(String name) {
        return new File(System.getProperty("basedir", "."), "src/test/resources/com/qihoo/media/" + name);
    }

    /** What the platform's extractor reports for an AAC file. */
    private static void readableAsAac(File file) {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, new byte[0]);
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

    @Test
    public void mergeOverALongerEarlierFileLeavesNothingOfIt() throws Exception {
        File clip = clip();
        File fresh = new File(tmp.getRoot(), "fresh.mp4");
        assertTrue(WelsaTix.mergeVideos(Arrays.asList(clip.getPath(), clip.getPath()), fresh.getPath()));
        // an earlier, longer merge under the same name, as when a segment was deleted
        File out = new File(tmp.getRoot(), "merged_again.mp4");
        java.nio.file.Files.write(out.toPath(), new byte[2 * (int) fresh.length()]);

        assertTrue(WelsaTix.mergeVideos(Arrays.asList(clip.getPath(), clip.getPath()), out.getPath()));
        assertEquals(fresh.length(), out.length());
    }

    @Test
    public void muxLoopsTheMusicToTheVideoLengthAndRefusesMusicUnderOneSecond() throws Exception {
        File clip = clip();
        File music = resource("short.m4a");
        readableAsAac(clip);
        readableAsAac(music);
        File out = new File(tmp.getRoot(), "muxed.mp4");

        // the clip's own AAC track (1 s) under its video (1 s): one whole copy plus a one-frame tail
        assertTrue(WelsaTix.mux(clip.getPath(), clip.getPath(), out.getPath(), false));
        Movie muxed = MovieCreator.build(out.getPath());
        assertEquals(2, muxed.getTracks().size());
        Movie source = MovieCreator.build(clip.getPath());
        assertEquals(track(source, "vide").getSamples().size(), track(muxed, "vide").getSamples().size());
        assertEquals(track(source, "soun").getSamples().size() + 1, track(muxed, "soun").getSamples().size());

        // 0.5 s of music rounds to 0 whole seconds
        assertFalse(WelsaTix.mux(music.getPath(), clip.getPath(), new File(tmp.getRoot(), "short.mp4").getPath(), false));
    }

    @Test
    public void mixingBringsA48000HzSoundTrackToTheMusicsRate() throws Exception {
        File video = tmp.newFile("video.mp4");
        File music = tmp.newFile("music.m4a");
        java.nio.file.Files.copy(clip().toPath(), video.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        java.nio.file.Files.copy(clip().toPath(), music.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        readableAsAac(music);
        // what the platform decodes: one second of mono 16-bit sound, the video's at 48000 Hz, the music's at 44100 Hz
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 48000, 1), new byte[2 * 48000]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(music.getPath() + ".crop"),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), new byte[2 * 44100]);

        try {
            WelsaTix.mux(music.getPath(), video.getPath(), new File(tmp.getRoot(), "mixed.mp4").getPath(), true);
        } catch (NullPointerException e) {
            // the muxer here writes no MP4, so reading the mix back fails
        }

        // both decoded tracks are one second at the 44100 Hz the mix is encoded at
        assertEquals(2 * 44100, new File(music.getPath() + ".format").length());
        assertEquals(2 * 44100, new File(video.getPath() + ".format").length());
    }
}
