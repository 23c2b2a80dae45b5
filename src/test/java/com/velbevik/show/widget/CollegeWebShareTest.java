/*
 * Opens CollegeWebActivity for course c104 with ctype 100 and a page URL on a LocalServer started
 * for each test, and open waits for the launch's request with code 339. One test waits, through
 * reflection, until the course info is set, opens the share layout, finds the server's log request
 * for a QZone share and then tries Weibo. The other two call SpreadWebView.handleScheme directly
 * with an appscheme link whose pic parameter points at the server, then watch a toast or the
 * loading dialog. waitForToast and the inline loops poll up to 100 times at 50 ms, idling the main
 * looper between checks.
 */
package com.velbevik.show.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.college.CollegeWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.LocalServer;

/**
 * Sharing from a web course: a course share is logged with the course id and channel, Weibo asks
 * for a sign-in first; a page's share link fetches its picture and hands it to WeChat (not
 * installed).
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeWebShareTest {

    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    /**
     * The extras give the course id and type; the url points at a file on the local server, so the
     * page is loaded from there.
     */
    private CollegeWebActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeWebActivity.class);
        intent.putExtra("college_cid", "c104");
        intent.putExtra("extra_college_ctype", 100);
        intent.putExtra("url", srv.getBaseUrl() + "files/college/c104");
        CollegeWebActivity activity = Robolectric.buildActivity(CollegeWebActivity.class, intent).setup().get();
        assertTrue(srv.awaitRequest(339, 5000));
        return activity;
    }

    /**
     * Idles the main looper between sleeps so that toasts posted from background replies appear;
     * the final assert reports the last toast if it never matched.
     */
    private static void waitForToast(String text) throws Exception {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseShareIsLoggedAndWeiboNeedsASignIn() throws Exception {
        CollegeWebActivity activity = open();
        // the course behind the page arrives from the server
        for (int i = 0; i < 100 && !hasCourse(activity); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.action_share_layout).performClick();
        assertTrue(activity.findViewById(R.id.course_share_layout).isShown());

        activity.findViewById(R.id.course_share_qzone).performClick();

        // Scans all recorded requests and keeps one with code 341 and type share, retrying up to
        // 100 times at 50 ms while the log request is still on its way.
        LocalServer.Request log = null;
        for (int i = 0; i < 100 && log == null; i++) {
            for (LocalServer.Request r : srv.requests()) {
                if (r.code == 341 && "share".equals(r.param("type"))) {
                    log = r;
                }
            }
            Thread.sleep(50);
        }
        // para1 carries the course id and para3 the channel of the logged share.
        assertEquals("c104", log.param("para1"));
        assertEquals("qzone", log.param("para3"));

        // the Weibo sign-in stand-in signs nobody in: the failure is told, no share screen opens
        activity.findViewById(R.id.course_share_sina).performClick();
        waitForToast(activity.getString(R.string.err_auth));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pageLinkShareFetchesThePictureForWeixin() throws Exception {
        CollegeWebActivity activity = open();
        SpreadWebView web = (SpreadWebView) activity.findViewById(R.id.college_webview);
        // the download cache the launch prefetch threads create
        new File(Common.SERVER_DIR).mkdirs();

        // The picture URL names a real PNG file on the server; handleScheme returns true when it
        // takes the appscheme link.
        String pic = srv.getBaseUrl() + "files/sns/icon1.png";
        assertTrue(web.handleScheme("appscheme://photoapp.example/link/?action=weixinfriend&title=Hi"
                + "&url=" + srv.getBaseUrl() + "web/sns/1&pic=" + pic));

        waitForToast(activity.getString(R.string.save_share_weixin_install));
    }

    @Test
    public void pageLinkShareWhosePictureIsNoImageEndsTheLoading() throws Exception {
        CollegeWebActivity activity = open();
        SpreadWebView web = (SpreadWebView) activity.findViewById(R.id.college_webview);
        // The same cache directory as in the previous test, which must exist before the picture is
        // downloaded.
        new File(Common.SERVER_DIR).mkdirs();

        // the picture's address answers with a web page, which decodes to no image (as on a device)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // web/sns/2 answers with a page, not an image.
        String pic = srv.getBaseUrl() + "web/sns/2";
        assertTrue(web.handleScheme("appscheme://photoapp.example/link/?action=weixinfriend&title=Hi"
                + "&url=" + srv.getBaseUrl() + "web/sns/1&pic=" + pic));
        // The loading dialog is already showing when handleScheme returns, before the fetch
        // finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Polls for up to about 5 s, idling the looper, until the failed decode dismisses the
        // dialog.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reads the courseInfo field by reflection; any failure to find or read it counts as not
     * loaded, so the caller simply keeps polling until its limit.
     */
    private static boolean hasCourse(CollegeWebActivity activity) {
        try {
            java.lang.reflect.Field f = CollegeWebActivity.class.getDeclaredField("courseInfo");
            f.setAccessible(true);
            return f.get(activity) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
