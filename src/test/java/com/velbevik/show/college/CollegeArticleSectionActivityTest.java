package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.widget.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * A topic opened from the home list: its floors come from the server, and the favorite button
 * adds it to (and takes it out of) the user's favorites, or asks for sign-in first.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeArticleSectionActivityTest {

    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
    }

    @After
    public void tearDown() {
        srv.stop();
        UserConfig.getInstance().logout();
    }

    private CollegeArticleSectionActivity open(String cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", cid);
        intent.putExtra("extra_college_ctype", 201);
        return Robolectric.buildActivity(CollegeArticleSectionActivity.class, intent).setup().get();
    }

    @Test
    public void topicShowsItsFloorsAndIsFavorited() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId("u1002");
        user.setNickname("Mia");
        UserConfig.getInstance().saveUserInfo(user);

        final CollegeArticleSectionActivity activity = open("c101");
        assertTrue(srv.awaitRequest(339, 5000));
        assertEquals("c101", srv.lastRequest(339).param("cid"));
        assertEquals("-1", srv.lastRequest(339).param("preid"));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.article_section_list)).getRefreshableView();
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.courseInfo != null && list.getAdapter() != null;
            }
        });
        assertEquals(2, activity.courseInfo.getSections().size());
        assertEquals("Five-minute morning makeup",
                ((TextView) activity.findViewById(R.id.article_title)).getText().toString());

        activity.findViewById(R.id.action_favorite_layout).performClick();
        assertTrue(srv.awaitRequest(316, 5000));
        assertEquals("1", srv.lastRequest(316).param("flag"));
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.favoritedState == 1;
            }
        });
        assertEquals(R.drawable.icon_favorite_push,
                shadowOf(((ImageView) activity.findViewById(R.id.action_favorite)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoCourseShowsItsPlayer() throws Exception {
        final CollegeArticleSectionActivity activity = open("c102");
        assertTrue(srv.awaitRequest(339, 5000));
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.courseInfo != null && activity.videoLayout != null;
            }
        });
        assertTrue(activity.courseInfo.getCourseDetailInfo().getVideo().getViewurl().endsWith(".mp4"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_view).getVisibility());
    }

    @Test
    public void favoriteWithoutSignInOpensSignIn() {
        CollegeArticleSectionActivity activity = open("c102");
        activity.findViewById(R.id.action_favorite_layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c102", started.getStringExtra("college_cid"));
    }

    @Test
    public void floorNumbersOutsideTheTopicAreRefused() throws Exception {
        final CollegeArticleSectionActivity activity = open("c101");
        assertTrue(srv.awaitRequest(339, 5000));
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.courseInfo != null;
            }
        });
        int floors = activity.courseInfo.getCourseDetailInfo().getSectionnum();
        assertTrue(activity.validateFloorInput(String.valueOf(floors - 1)));
        assertTrue(!activity.validateFloorInput(String.valueOf(floors)));
        assertTrue(!activity.validateFloorInput("-1"));
        assertTrue(!activity.validateFloorInput("two"));
    }
}
