/*
 * Runs WordTemplateDownloader and HairDownloader threads against a LocalServer and records
 * listener calls as words in a shared list. The main looper is idled after each join so that
 * posted callbacks have run. Word items are built from the server's own package, with the MD5
 * computed from the fetched bytes and upper-cased. The tests cover four cases. A full download is
 * unzipped into a folder named by the URL's MD5 and recorded in the database. A cancel is issued
 * before start. Recorded templates are listed in order. A hair package's makeup file is missing.
 */
package com.velbevik.show.theards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.velbevik.show.Common;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.WordTemplateDBAdapter;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.server.data.GetWordItemInfo;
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
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/**
 * A template package is downloaded, checked against its MD5, unzipped and recorded; the listener
 * hears start first, then one end: success or failure.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDownloaderTest {

    private LocalServer srv;
    /**
     * An instance field, and JUnit makes a new instance per test, so each test starts with an
     * empty list.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        srv = LocalServer.start();
        new File(Common.WORDTEMPLATE_DIR).mkdirs();
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    /**
     * Downloads the package once here to learn its MD5. It then fills the item with the id, the
     * URL and that digest, in upper case.
     */
    private GetWordItemInfo wordItem(int id) throws Exception {
        String url = srv.getBaseUrl() + "files/template/text/" + id + "/package.zip";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        GetWordItemInfo info = new GetWordItemInfo();
        info.setId(id);
        info.setPackagename(url);
        info.setPackagemd5(MD5Utils.getMD5(out.toByteArray()).toUpperCase());
        return info;
    }

    /**
     * Progress calls are ignored, so the list holds only start and the single end event.
     */
    private WordTemplateDownloader.OnDownlaoderListener wordListener() {
        return new WordTemplateDownloader.OnDownlaoderListener() {
            public void onDownloadStart(GetWordItemInfo itemInfo) { events.add("start"); }
            public void onDownloadProgress(GetWordItemInfo itemInfo, int progress) { }
            public void onDownloadSuccess(GetWordItemInfo itemInfo) { events.add("success"); }
            public void onDownloadFailed(GetWordItemInfo itemInfo) { events.add("failed"); }
        };
    }

    /**
     * join bounds the wait at ten seconds, then idle runs the callbacks the thread posted to the
     * main looper. In that order, the events are complete when the caller asserts.
     */
    private void runAndIdle(Thread t) throws Exception {
        t.start();
        t.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wordTemplateIsUnzippedAndRecordedAndStartComesFirst() throws Exception {
        GetWordItemInfo item = wordItem(100006);
        runAndIdle(new WordTemplateDownloader(RuntimeEnvironment.getApplication(), item, wordListener()));

        assertEquals("[start, success]", events.toString());
        // Built from WORDTEMPLATE_DIR, a slash, the MD5 of the package URL and a trailing slash.
        // The recorded path must match this string exactly, trailing slash included.
        String localDir = Common.WORDTEMPLATE_DIR + "/" + MD5Utils.getMD5(item.getPackagename().getBytes()) + "/";
        assertTrue(new File(localDir, "tpic.txt").isFile());
        // MKDataHelper reads the recorded folder back through the content resolver, looked up by
        // template id.
        assertEquals(localDir, MKDataHelper.getWordTemplateLocalDir(
                RuntimeEnvironment.getApplication().getContentResolver(), 100006));
        // the downloaded package itself is removed after unzipping
        assertTrue(!new File(Common.WORDTEMPLATE_DIR, "100006").exists());
    }

    @Test
    public void cancelledDownloadReportsOneFailure() throws Exception {
        WordTemplateDownloader word = new WordTemplateDownloader(RuntimeEnvironment.getApplication(),
                wordItem(100010), wordListener());
        // Cancelled before the thread starts; the expected events are still start followed by
        // failed.
        word.cancel();
        runAndIdle(word);
        assertEquals("[start, failed]", events.toString());
        // Null means no record was written for the cancelled item.
        assertNull(MKDataHelper.getWordTemplateLocalDir(
                RuntimeEnvironment.getApplication().getContentResolver(), 100010));

    }

    @Test
    public void downloadedWordTemplatesAreListedNewestFirst() throws Exception {
        runAndIdle(new WordTemplateDownloader(RuntimeEnvironment.getApplication(), wordItem(100006), wordListener()));
        // The 10 ms pause separates the two downloads in time, so 100010 is the newer one.
        Thread.sleep(10);
        runAndIdle(new WordTemplateDownloader(RuntimeEnvironment.getApplication(), wordItem(100010), wordListener()));

        Cursor cursor = MKDataHelper.queryWordTemplates(RuntimeEnvironment.getApplication().getContentResolver());
        // Both templates are listed, and the first row must be the later download, 100010.
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(100010, WordTemplateDBAdapter.fromCursor(cursor).getId());
        cursor.close();
    }

    @Test
    public void hairWhoseMakeupFileIsMissingOnTheServerFailsAfterStart() throws Exception {
        new File(Common.MAKEUP_DIR).mkdirs();
        new File(Common.HAIRTEMPLATE_DIR).mkdirs();
        HairTemplateInfo hair = new HairTemplateInfo();
        hair.setId(300003);
        hair.setUrl(srv.getBaseUrl() + "files/template/hair/300003/package.zip");
        // The package URL is served but this makeup URL is not. The listener must still hear start
        // before failed.
        hair.setMakeupurl(srv.getBaseUrl() + "files/template/hair/300003/no-such-makeup.png");
        runAndIdle(new HairDownloader(hair, new HairDownloader.OnDownlaoderListener() {
            public void onStart(HairTemplateInfo info) { events.add("start"); }
            public void onProgress(HairTemplateInfo info, int progress) { }
            public void onSuccess(HairTemplateInfo info) { events.add("success"); }
            public void onFailure(HairTemplateInfo info) { events.add("failed"); }
        }));
        // the screen shows its loading view at start and hides it with the failure
        assertEquals("[start, failed]", events.toString());
    }
}
