/*
 * Exercises the share panel of CollegeEarnActivity with a LocalServer started for each test and
 * user u1001 saved through UserConfig, then logged out afterwards. setUp first clears Share's
 * static instance by reflection and marks external storage as mounted. openPanel then builds the
 * activity, waits for the first request with code 343 and opens the panel's second stage. The
 * Weibo test stores auth info before the panel opens, returns ShareTo's result through the
 * activity's shadow, and then polls the server and the toasts. The other test taps each platform
 * without any saved auth and checks only toasts and started activities.
 */
package com.velbevik.show.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.ShareTo;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeEarnActivity;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/**
 * The share panel on the earn-points screen (its second stage: recommend the app): a Weibo share
 * earns the share points and reloads the tasks; without the platform apps or a sign-in nothing is
 * sent and the user is told why.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeShareViewTest {

    /**
     * Fresh for each test; the requests it records are counted by taskLoads and read by
     * awaitRequest and lastRequest.
     */
    private LocalServer srv;

    @Before
    public void setUp() throws Exception {
        // Share keeps the first Application it is given; each test has its own.
        java.lang.reflect.Field instance = Share.class.getDeclaredField("instance");
        // setAccessible lets reflection write the field whatever its access; for a static field
        // the receiver argument to set is ignored, so null clears the shared instance.
        instance.setAccessible(true);
        instance.set(null, null);
        // The shadow environment reports mounted external storage before any activity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        srv = LocalServer.start();
        UserInfo user = new UserInfo();
        user.setUserId("u1001");
        UserConfig.getInstance().saveUserInfo(user);
    }

    @After
    public void tearDown() {
        srv.stop();
        UserConfig.getInstance().logout();
    }

    private CollegeEarnActivity openPanel() throws Exception {
        CollegeEarnActivity activity = Robolectric.buildActivity(CollegeEarnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollegeEarnActivity.class)).setup().get();
        // Waiting up to 5000 ms for the launch's request with code 343 makes sure the first task
        // load has happened; it is the first of the loads taskLoads counts.
        assertTrue(srv.awaitRequest(343, 5000));
        // what the "share" task row does
        ((CollegeShareView) activity.findViewById(R.id.share_view)).show2();
        // isShown is true only if the layout and every one of its ancestors are visible.
        assertTrue(activity.findViewById(R.id.course_share_layout).isShown());
        // second stage: WeChat takes the QZone slot
        assertEquals(View.GONE, activity.findViewById(R.id.course_share_qzone).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_share_weixin_under_qzone).getVisibility());
        return activity;
    }

    @Test
    public void weiboShareEarnsThePointsAndReloadsTheTasks() throws Exception {
        // Auth saved under the sina key lets the Weibo click open ShareTo directly, which the test
        // below expects.
        Bundle auth = new Bundle();
        auth.putString("token", "t-1");
        auth.putString("user", "Mia");
        new ShareDataManager(RuntimeEnvironment.getApplication()).saveAuthInfo("sina", auth);
        CollegeEarnActivity activity = openPanel();

        activity.findViewById(R.id.course_share_sina).performClick();
        // Gives back both the intent and the request code the panel used (274), so the result can
        // be returned with the same intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareTo.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("sina", started.intent.getStringExtra("tag"));
        assertTrue(started.intent.getBooleanExtra("is_from_recommend", false));
        assertEquals(274, started.requestCode);

        // ShareTo reports the post as sent
        shadowOf(activity).receiveResult(started.intent, 769, null);
        assertFalse(activity.findViewById(R.id.course_share_layout).isShown());
        // Blocks for up to 5000 ms until the points request with code 342 arrives; lastRequest
        // then reads the taskid the panel sent.
        assertTrue(srv.awaitRequest(342, 5000));
        assertEquals("1002", srv.lastRequest(342).param("taskid"));
        // The expected toast is the earn_points string followed by " +10"; the loop polls up to
        // 100 times at 50 ms, idling the main looper so the toast posted from the reply can
        // appear.
        String expected = activity.getString(R.string.earn_points) + " +10";
        for (int i = 0; i < 100 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        // the listener the screen set fetches the task list again
        for (int i = 0; i < 100 && taskLoads() < 2; i++) {
            // This loop does not idle the main looper; it only waits, up to about 5 s, for a
            // second request with code 343 to reach the server.
            Thread.sleep(50);
        }
        // Exactly two: the launch load and one reload after the share.
        assertEquals(2, taskLoads());
    }

    /**
     * Counts every request with code 343 recorded since this test's server started, including the
     * launch load that openPanel waited for.
     */
    private int taskLoads() {
        int n = 0;
        for (LocalServer.Request r : srv.requests()) {
            if (r.code == 343) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void withoutTheAppsOrASignInNothingIsSent() throws Exception {
        // No auth is saved here, unlike in the Weibo test.
        CollegeEarnActivity activity = openPanel();

        activity.findViewById(R.id.course_share_qq).performClick();
        assertEquals(activity.getString(R.string.save_share_qq_install), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.course_share_friends).performClick();
        assertEquals(activity.getString(R.string.save_share_weixin_install), ShadowToast.getTextOfLatestToast());

        // the Weibo sign-in stand-in signs nobody in: the failure is told, no share screen opens
        activity.findViewById(R.id.course_share_sina).performClick();
        // Idling runs the posted sign-in failure so that its toast is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.err_auth), ShadowToast.getTextOfLatestToast());
        // null means no activity was started at all, so the ShareTo screen did not open either.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
