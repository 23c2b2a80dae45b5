/*
 * Drives SmallVideoLayout inside CollegeArticleSectionActivity against a LocalServer started for
 * each test, with Config's video dialog flag switched on. The test first waits until the screen
 * has loaded topic c101, hidden the player and kept portrait. It then builds a video course by
 * hand, makes the player visible, gives it a RemoteImageCache and calls setData before
 * refreshVideo. From there it fakes the player's events through ShadowVideoView: it calls the
 * registered prepared and completion listeners itself and idles the main looper after each.
 * Finally it checks the control bar's time texts, the play icon and the requested orientation.
 */
package com.velbevik.show.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.server.data.CourseDetailInfo;
import com.velbevik.show.server.data.SectionCourseInfoRes;
import com.velbevik.show.server.data.VideoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * The course video player of a topic screen: loaded the way the screen loads it, it waits on
 * mobile data, shows the length once prepared, asks before playing, rewinds at the end, and its
 * full-screen and back buttons turn the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoLayoutTest {

    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
        // setShowVideoDialog(true) turns on the ask-before-playing step that the play tap below
        // runs into.
        Config.getInstance().setShowVideoDialog(true);
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    /**
     * A poll shared with other tests in this package: up to 400 tries 50 ms apart, about 20 s in
     * all, idling the main looper after each so posted work runs; the final assert fails if the
     * condition is still false.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void courseVideoWaitsOnMobileDataAndTurnsTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", "c101");
        intent.putExtra("extra_college_ctype", 201);
        final CollegeArticleSectionActivity activity = Robolectric.buildActivity(CollegeArticleSectionActivity.class, intent)
                .setup().get();
        final SmallVideoLayout video = (SmallVideoLayout) activity.findViewById(R.id.video);
        // this topic has no video: once it is loaded the screen hides the player and keeps portrait
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return video.getVisibility() == View.GONE
                        && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        });

        // what the screen does for a topic with a video
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setThumburl(srv.getBaseUrl() + "files/college/c101/thumb.png");
        videoInfo.setViewurl(srv.getBaseUrl() + "files/college/c101/lesson.mp4");
        CourseDetailInfo detail = new CourseDetailInfo();
        detail.setVideo(videoInfo);
        SectionCourseInfoRes course = new SectionCourseInfoRes();
        course.setCourseDetailInfo(detail);
        video.setVisibility(View.VISIBLE);
        // The cover picture is fetched through this cache, which keeps its files under
        // Common.SERVER_DIR.
        video.setRemoteImageCache(new RemoteImageCache(activity, 1, Common.SERVER_DIR, 4));
        // setData has to come before refreshVideo, which then sets the player's URI and the cover
        // from the course's video.
        video.setData(course);
        video.refreshVideo();

        ShadowVideoView player = shadowOf(video.getVideoView());
        assertEquals(videoInfo.getViewurl(), player.getVideoURIString());
        final View playSign = video.findViewById(R.id.pause_thumb);
        assertEquals(View.VISIBLE, playSign.getVisibility());
        final ImageView cover = (ImageView) video.findViewById(R.id.default_thumb);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cover.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) cover.getDrawable()).getBitmap() != null;
            }
        });

        // 65000 ms is 65 s, which the total-time text shows as 01:05 after a slash.
        player.setDuration(65000);
        // The registered prepared listener is called directly with a null player, so it must not
        // use its MediaPlayer argument.
        player.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        View bar = video.findViewById(R.id.video_control);
        assertEquals("/01:05", ((TextView) bar.findViewById(R.id.all_time)).getText().toString());
        // Being prepared does not start playback by itself.
        assertFalse(video.getVideoView().isPlaying());

        // on mobile data a tap asks first
        playSign.performClick();
        // The warning dialog appears instead of playback.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.portrait_flow_warnning_dialog).getVisibility());
        assertFalse(video.getVideoView().isPlaying());

        // the end rewinds to the start and shows the play sign again
        player.getOnCompletionListener().onCompletion(null);
        // Idling runs the work the completion listener posted, so the played time reads 00:00 and
        // the play_pause icon is play_small.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00", ((TextView) bar.findViewById(R.id.played_time)).getText().toString());
        assertEquals(R.drawable.play_small,
                shadowOf(((ImageView) bar.findViewById(R.id.play_pause)).getDrawable()).getCreatedFromResId());

        // full_screen requests landscape; the back button in the landscape title bar requests
        // portrait again.
        bar.findViewById(R.id.full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        video.findViewById(R.id.landscape_title_bar).findViewById(R.id.back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
