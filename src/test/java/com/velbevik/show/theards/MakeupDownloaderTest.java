/*
 * Runs MakeupDownloader and ImageLoader against a LocalServer that is started before each test and
 * stopped after it. The first test downloads one URL with type 1 and again with type 2. It checks
 * that the files land in MAKEUP_DIR and HAIR_DIR under the same MD5 name and with identical bytes.
 * It then checks that a missing file triggers only onDownloadFailed. The second test loads a
 * generated 3000x1000 picture and an empty path, and waits on a latch until both listeners have
 * been called.
 */
package com.velbevik.show.theards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import server.LocalServer;

/**
 * Makeup and hair files land under the MD5 of their URL, where the try-on screens look for them;
 * pictures are loaded scaled to the app's image size.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeupDownloaderTest {

    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    @Test
    public void makeupAndHairFilesAreSavedByTypeAndFailuresReported() throws Exception {
        String url = srv.getBaseUrl() + "files/makeup/m600001/makeup.png";
        // A one-element array lets the anonymous listener, which can only capture effectively
        // final locals, hand back the save path. The same slot is reused for the hair run.
        final String[] saved = new String[1];
        MakeupDownloader makeup = new MakeupDownloader(RuntimeEnvironment.getApplication(), url, 1,
                new MakeupDownloader.MakeupDownloadListener() {
                    public void onMakeupDownloadDone(String savePath) {
                        saved[0] = savePath;
                    }
                });
        makeup.start();
        // join waits up to ten seconds for the download thread. saved[0] is read straight
        // afterwards, without idling the main looper.
        makeup.join(10000);
        // The expected path is the MD5 of the URL bytes inside MAKEUP_DIR, the folder chosen for
        // type 1.
        File expected = new File(Common.MAKEUP_DIR, MD5Utils.getMD5(url.getBytes()));
        assertEquals(expected.getPath(), saved[0]);
        assertTrue(expected.length() > 0);

        MakeupDownloader hair = new MakeupDownloader(RuntimeEnvironment.getApplication(), url, 2,
                new MakeupDownloader.MakeupDownloadListener() {
                    public void onMakeupDownloadDone(String savePath) {
                        saved[0] = savePath;
                    }
                });
        hair.start();
        hair.join(10000);
        File hairFile = new File(Common.HAIR_DIR, MD5Utils.getMD5(url.getBytes()));
        assertEquals(hairFile.getPath(), saved[0]);
        // Same URL, so the hair copy must match the makeup copy byte for byte.
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(hairFile.toPath()));

        final List<String> events = new ArrayList<String>();
        String missing = srv.getBaseUrl() + "files/makeup/none.png";
        // This constructor takes the other listener type, OnDownlaoderListener. Its callbacks are
        // checked only after the main looper has been idled.
        MakeupDownloader failing = new MakeupDownloader(RuntimeEnvironment.getApplication(), missing, 1,
                new MakeupDownloader.OnDownlaoderListener() {
                    public void onDownloaded() { events.add("downloaded"); }
                    public void onDownloadFailed() { events.add("failed"); }
                });
        failing.start();
        failing.join(10000);
        // Idling runs whatever the thread posted to the main looper, so the listener events are in
        // the list before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed]", events.toString());
        // A failed download must leave no file under the name the URL would have mapped to.
        assertFalse(new File(Common.MAKEUP_DIR, MD5Utils.getMD5(missing.getBytes())).exists());
    }

    @Test
    public void imageLoaderScalesToTheAppImageSize() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        // ImageIO writes a real 3000 by 1000 PNG, giving the loader a file with a 3:1 aspect
        // ratio.
        ImageIO.write(new BufferedImage(3000, 1000, BufferedImage.TYPE_INT_RGB), "png", file);
        final Bitmap[] result = new Bitmap[1];
        // One count per load call, so await returns only after both listeners have run.
        final CountDownLatch done = new CountDownLatch(2);
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        loader.loadImage(file.getPath(), new ImageLoader.ImageLoaderListener() {
            public void onImageLoaded(Bitmap bitmap) {
                result[0] = bitmap;
                done.countDown();
            }
        });
        // Seeded with a non-null bitmap, so the final null check proves the listener was called
        // with null rather than never called.
        final Bitmap[] missing = new Bitmap[] {Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)};
        // no path: the listener still gets its call, with null (a missing file's decoding is
        // Robolectric's legacy graphics, which fakes a bitmap for any path)
        loader.load("", new ImageLoader.ImageLoaderListener() {
            public void onImageLoaded(Bitmap bitmap) {
                missing[0] = bitmap;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull(result[0]);
        assertEquals(Common.imageWidth, result[0].getWidth());
        // The width is scaled to Common.imageWidth and the height keeps the 3:1 ratio. For
        // example, an imageWidth of 720 gives a height of round(720 / 3) = 240.
        assertEquals(Math.round(Common.imageWidth / 3f), result[0].getHeight());
        assertEquals(null, missing[0]);
    }
}
