/*
 * Runs TemplateDownloader threads against the local server's template packages and checks the
 * listener callbacks, the template record and the broadcast. Each test builds its item from the
 * package it fetched itself, so the expected MD5 comes from the same bytes unless the test passes
 * another value. run() starts the thread, waits for it, then drains the main looper so callbacks
 * posted there arrive before the assertions. Callbacks are recorded in order in events; progress
 * callbacks are ignored.
 */
package com.velbevik.show.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.data.GetTemplateItemInfo;
import com.velbevik.show.utils.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/**
 * A collage template package: fetched, checked against its MD5, unpacked into its own folder,
 * recorded and announced; a package whose MD5 differs is dropped and reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTemplateDownloaderTest {

    private LocalServer srv;

    /**
     * Holds one string per start, success or failure callback, in call order; toString gives, for
     * example, "[start, success]".
     */
    private final List<String> events = new ArrayList<String>();

    private final TemplateDownloader.OnDownlaoderListener listener = new TemplateDownloader.OnDownlaoderListener() {
        public void onDownloadStart(GetTemplateItemInfo info) { events.add("start"); }
        public void onDownloadProgress(GetTemplateItemInfo info, int progress) { }
        public void onDownloadSuccess(GetTemplateItemInfo info) { events.add("success"); }
        public void onDownloadFailed(GetTemplateItemInfo info) { events.add("failed"); }
    };

    @Before
    public void setUp() {
        srv = LocalServer.start();
        new File(Common.TEMPLATE_DIR).mkdirs();
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    private GetTemplateItemInfo item(int id, String md5) throws Exception {
        // The package URL on the local server; the item's package name is set to this same URL.
        final String url = srv.getBaseUrl() + "files/template/puzzle/" + id + "/package.zip";
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final InputStream in = new URL(url).openStream();
        final byte[] buf = new byte[8192];
        // Reads the whole package so its MD5 can be computed; read returns -1 at the end of the
        // stream, which stops the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        final GetTemplateItemInfo info = new GetTemplateItemInfo();
        info.setId(id);
        info.setName("package" + id);
        // #num# stays in the thumbnail URL exactly as written.
        info.setThumburl(srv.getBaseUrl() + "files/template/puzzle/" + id + "/thumb_#num#.png");
        info.setPackagename(url);
        // With no md5 given, the digest of the fetched bytes is used in upper case; a value that
        // is given is used unchanged.
        info.setPackageMD5(md5 != null ? md5 : MD5Utils.getMD5(out.toByteArray()).toUpperCase());
        return info;
    }

    private void run(TemplateDownloader downloader) throws Exception {
        downloader.start();
        // Waits at most 10 s; if the thread is still running after that, the assertions see
        // whatever it has done so far.
        downloader.join(10000);
        // Callbacks posted to the main looper run only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void packageIsUnpackedRecordedAndAnnounced() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Category 102 is passed in and must come back in the broadcast.
        run(new TemplateDownloader(app, item(1021101, null), 102, listener));

        assertEquals("[start, success]", events.toString());
        final String dir = MKDataHelper.getTemplateLocalDir(app.getContentResolver(), 1021101);
        assertNotNull(dir);
        // The unpacked template lives in its own folder under TEMPLATE_DIR.
        assertTrue(dir.startsWith(Common.TEMPLATE_DIR + "/"));
        assertTrue(new File(dir, "1/template.xml").exists());
        // Nothing named after the package's name ("package1021101") is left behind in
        // TEMPLATE_DIR.
        assertFalse(new File(Common.TEMPLATE_DIR, "package1021101").exists());
        final Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.velbevik.action.template.downloaded", broadcast.getAction());
        assertEquals(102, broadcast.getIntExtra("template_downloaded_category", 0));
    }

    @Test
    public void packageWithOtherMd5IsDroppedAsFailed() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The given MD5 differs from the package's digest, so the check fails.
        run(new TemplateDownloader(app, item(1011101, "0123456789abcdef0123456789abcdef"), 101, listener));

        assertEquals("[start, failed]", events.toString());
        // A failed package leaves no template record and sends no broadcast.
        assertNull(MKDataHelper.getTemplateLocalDir(app.getContentResolver(), 1011101));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
