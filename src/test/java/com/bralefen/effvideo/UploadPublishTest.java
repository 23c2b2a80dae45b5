/*
 * Robolectric tests press send on ShareToSendctivity while a LocalServer records each request the
 * app makes. open() writes a 20000-byte zero-filled file as the recording, caches a 72 by 128
 * cover under "take_video_tmp", types the title "my clip" and clicks send. await then polls the
 * server's recorded video calls for a path and returns that call's parameters. Both tests wait for
 * the stat/xj.gif request and read its encode value: "0" when signed in, after the work calls and
 * a new video for the user, and "1" when signed out, with nothing shared and a dialog showing.
 */
package com.bralefen.effvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.widget.ShareType;
import com.qihoo.utils.TmpBitmapCacheUtils;
import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.LocalServer;
import server.VideoServer;

/** Send on the publish screen: the recording goes up to the server (work, video, cover) and becomes the user's video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UploadPublishTest {

    /**
     * Sends the "pathlist" extra with a single path. The send click happens inside open(), so the
     * upload is already under way when the activity is returned.
     */
    private static ShareToSendctivity open() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[20000]);
        out.close();
        // the recorder keeps the first frame for the cover
        TmpBitmapCacheUtils.setBitmap("take_video_tmp", Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareToSendctivity.class);
        intent.putExtra("key_type", "type_video");
        intent.putStringArrayListExtra("pathlist", new ArrayList<>(Collections.singletonList(video.getPath())));
        ShareToSendctivity activity = Robolectric.buildActivity(ShareToSendctivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.ed_content)).setText("my clip");
        activity.findViewById(R.id.tv_to_send).performClick();
        return activity;
    }

    /**
     * Checks the recorded calls up to 200 times with 50 ms sleeps and returns the parameters of
     * the first call with that path. After a match it sleeps 100 ms and idles once more, so the
     * main-thread handling of that response runs before the caller asserts. On timeout the error
     * lists every path that was seen.
     */
    private static Map<String, String> await(LocalServer srv, String path) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (VideoServer.Call c : srv.video().calls()) {
                if (c.path.equals(path)) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                    return c.params;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + path + " request; got " + paths(srv));
    }

    /**
     * Lists the recorded request paths in the order the server returned them; it is used as an
     * assertion message and for containsAll.
     */
    private static List<String> paths(LocalServer srv) {
        List<String> list = new ArrayList<>();
        for (VideoServer.Call c : srv.video().calls()) {
            list.add(c.path);
        }
        return list;
    }

    @Test
    public void sendUploadsAndPublishesTheVideo() throws Exception {
        LocalServer srv = LocalServer.start();
        try {
            UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
            // The user's video count is taken before sending so the test can require exactly one
            // more afterwards.
            List<Integer> before = srv.video().videosOfUser("v2001");
            ShareToSendctivity activity = open();

            Map<String, String> stat = await(srv, "stat/xj.gif");
            // encode "0" marks the successful upload, and vsize "20000" matches the bytes written
            // in open(); the path list is the message for the first check.
            assertEquals(paths(srv).toString(), "0", stat.get("encode"));
            assertTrue(paths(srv).containsAll(Arrays.asList("xja/work/sinit", "xja/work/put", "xja/work/upload", "xja/work/cb", "xja/work/publish")));
            assertEquals("20000", stat.get("vsize"));
            assertEquals("my clip", await(srv, "xja/work/publish").get("title"));
            List<Integer> after = srv.video().videosOfUser("v2001");
            assertEquals(before.size() + 1, after.size());
            assertTrue(activity.shareItems.contains(ShareType.time));
        } finally {
            srv.stop();
        }
    }

    @Test
    public void signedOutPublishFailsAndTheUploadCanStartAgain() throws Exception {
        LocalServer srv = LocalServer.start();
        try {
            ShareToSendctivity activity = open();

            Map<String, String> stat = await(srv, "stat/xj.gif");
            assertEquals("1", stat.get("encode"));
            // Without a saved login, encode is "1", the activity's started flag is false, no share
            // items were added and the latest dialog is showing.
            assertFalse(activity.started);
            assertTrue(activity.shareItems.isEmpty());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            srv.stop();
        }
    }
}
