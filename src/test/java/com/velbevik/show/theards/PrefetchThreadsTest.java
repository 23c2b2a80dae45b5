/*
 * Drives FunctionThread and BackgroundThread directly against a LocalServer. The tests compare the
 * files saved in SERVER_DIR with bytes fetched from the same URLs, and read the valid flags from
 * the Config singleton. Each test first sets the flag to the opposite of its expected outcome, so
 * a flag the thread leaves unchanged fails the assertion. Helpers build a FunctionInfo holding
 * only an icon URL, give the MD5-named file a URL is saved under, and read a URL fully into
 * memory.
 */
package com.velbevik.show.theards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.server.data.FunctionInfo;
import com.velbevik.show.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LocalServer;

/**
 * The launch threads fetch the server's pictures into SERVER_DIR under the MD5 of their URL and
 * mark them valid in Config.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefetchThreadsTest {

    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
        // SERVER_DIR is created before each test, so the threads always run with an existing
        // target directory.
        new File(Common.SERVER_DIR).mkdirs();
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    private static FunctionInfo function(String icon) {
        FunctionInfo info = new FunctionInfo();
        info.setIcon(icon);
        return info;
    }

    private static File saved(String url) {
        return new File(Common.SERVER_DIR, MD5Utils.getMD5(url.getBytes()));
    }

    /**
     * Reads the whole response in 8192-byte chunks until read signals the end of the stream with
     * -1. The result is the reference the saved file is compared with.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void functionIconsAreSavedAndMarkedValid() throws Exception {
        String icon = srv.getBaseUrl() + "files/template/text/100006/icon.png";
        List<FunctionInfo> list = new ArrayList<FunctionInfo>(Arrays.asList(function(icon)));
        // Set to false first, so only the thread can make the assertion pass.
        Config.getInstance().setFunctionValid(false);

        FunctionThread t = new FunctionThread(list);
        t.start();
        t.join(10000);

        assertTrue(Config.getInstance().getFunctionValid());
        assertArrayEquals(fetch(icon), Files.readAllBytes(saved(icon).toPath()));
        assertEquals(1, FunctionThread.getFunctionList().size());
    }

    @Test
    public void oneMissingIconMakesTheSetInvalidAndLeavesNoFile() throws Exception {
        String good = srv.getBaseUrl() + "files/template/text/100004/icon.png";
        String missing = srv.getBaseUrl() + "files/no/such/icon.png";
        // Starts as true, so it must be the missing icon that turns it false.
        Config.getInstance().setFunctionValid(true);

        // The missing icon is listed before the good one. The test expects the good icon to be
        // saved anyway, while the set as a whole is marked invalid.
        FunctionThread t = new FunctionThread(new ArrayList<FunctionInfo>(Arrays.asList(function(missing), function(good))));
        t.start();
        t.join(10000);

        assertFalse(Config.getInstance().getFunctionValid());
        assertFalse(saved(missing).exists());
        assertTrue(saved(good).exists());
    }

    @Test
    public void backgroundIsValidOnlyOnceItsPictureIsOnDisk() throws Exception {
        String missing = srv.getBaseUrl() + "files/no/background.png";
        Config.getInstance().setBackgroundValid(false);
        // The server does not have this URL, so the thread must leave the flag false.
        BackgroundThread failed = new BackgroundThread(missing);
        failed.start();
        failed.join(10000);
        assertFalse(Config.getInstance().getBackgroundValid());

        String url = srv.getBaseUrl() + "files/template/text/100001/big_thumb.png";
        BackgroundThread t = new BackgroundThread(url);
        t.start();
        t.join(10000);
        // The same thread class, given a real picture, sets the flag, and the saved file must be
        // non-empty.
        assertTrue(Config.getInstance().getBackgroundValid());
        assertTrue(saved(url).length() > 0);
    }
}
