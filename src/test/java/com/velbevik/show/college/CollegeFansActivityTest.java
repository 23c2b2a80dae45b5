/*
 * Opens the fans screen for target u1001 while that user is signed in, against a fresh
 * LocalServer. It waits for request 304 and for the pull-to-refresh list to hold two fans. It then
 * taps the follow button of the second fan and waits for the server's request 317. Last, it waits
 * for that row's FollowInfo to change to followed.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.FollowInfo;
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
 * The fans entry of a page (FollowersClickListener): the people who follow the page's user, each
 * row with a follow button that follows that person.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeFansActivityTest {

    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
        UserInfo me = new UserInfo();
        me.setUserId("u1001");
        UserConfig.getInstance().saveUserInfo(me);
    }

    @After
    public void tearDown() {
        srv.stop();
        UserConfig.getInstance().logout();
    }

    @Test
    public void fansAreListedAndCanBeFollowed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeFansActivity.class);
        intent.putExtra("college_targetid", "u1001");
        CollegeFansActivity activity = Robolectric.buildActivity(CollegeFansActivity.class, intent).setup().get();
        assertTrue(srv.awaitRequest(304, 5000));
        // This screen must send request 304 with flag 1.
        assertEquals("1", srv.lastRequest(304).param("flag"));
        // The pull-to-refresh widget wraps a ListView whose adapter positions count its header
        // views first.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.college_follow_list)).getRefreshableView();
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Header views plus two rows, one for each expected fan.
                return list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2;
            }
        });
        // the "no fans" words stand in the empty layout, hidden while fans are listed
        assertFalse(activity.findViewById(R.id.text_no_follow).isShown());
        // u1002 and u1003 follow Lily; Lily follows u1002 back, not u1003
        final int row = list.getHeaderViewsCount() + 1;
        final FollowInfo zoe = (FollowInfo) list.getAdapter().getItem(row);
        assertEquals("u1003", zoe.getUserid());
        TextView button = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.follow_btn);
        // The button shows only for someone not yet followed back, so it is visible here with the
        // follow label.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(activity.getString(R.string.add_followed), button.getText().toString());

        button.performClick();
        // The click sends request 317 in the background; the target id must name the row's user.
        assertTrue(srv.awaitRequest(317, 5000));
        assertEquals("u1003", srv.lastRequest(317).param("targetid"));
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The same FollowInfo taken from the adapter is polled, so the activity has to
                // update that object in place once the server answers.
                return zoe.getFollowed() == 1;
            }
        });
    }
}
