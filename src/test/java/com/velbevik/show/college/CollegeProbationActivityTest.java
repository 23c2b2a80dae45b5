/*
 * Opens the trial list against a local server with u1002 signed in and waits for the trial reply.
 * The first test checks the first trial's title, the stored server time and the countdown text,
 * then taps the first row. The second test drives CollegeProbationAdapter on its own to check the
 * text for trials that have ended or have an unreadable or null end date.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.ProbationInfo;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.widget.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * The free trials as the home's trial banner opens them: the list comes from the server with the
 * time left until each trial ends; a trial opens its topic.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeProbationActivityTest {

    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
        UserInfo me = new UserInfo();
        me.setUserId("u1002");
        UserConfig.getInstance().saveUserInfo(me);
    }

    @After
    public void tearDown() {
        srv.stop();
        UserConfig.getInstance().logout();
    }

    @Test
    public void trialsAreListedWithTheirTimeLeft() throws Exception {
        // The controller is kept so the test can take the activity through pause, stop and destroy
        // at the end.
        ActivityController<CollegeProbationActivity> controller = Robolectric.buildActivity(CollegeProbationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollegeProbationActivity.class)).setup();
        final CollegeProbationActivity activity = controller.get();
        assertTrue(srv.awaitRequest(320, 5000));
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.probationList.isEmpty();
            }
        });
        ProbationInfo trial = activity.probationList.get(0);
        assertEquals("Free lipstick trial", trial.getTitle());
        // A positive serverTime shows that the reply's time was stored.
        assertTrue(activity.serverTime > 0);
        // The countdown is one or more digits, then three two-digit fields, all separated by
        // colons.
        assertTrue(activity.adapter.countdownText(trial).matches("\\d+:\\d\\d:\\d\\d:\\d\\d"));

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.probation_list)).getRefreshableView();
        // Row positions count header views, so the first trial sits at the header count.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, first);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeArticleSectionActivity.class.getName(), started.getComponent().getClassName());
        // The trial opens its topic with cid p1.
        assertEquals("p1", started.getStringExtra("college_cid"));
        // Leaving the screen ends its countdown (onDestroy), so no tick reaches a later test.
        controller.pause().stop().destroy();
    }

    @Test
    public void endedTrialsSayEnded() {
        CollegeProbationAdapter adapter = new CollegeProbationAdapter(RuntimeEnvironment.getApplication(),
                new java.util.ArrayList<ProbationInfo>());
        ProbationInfo trial = new ProbationInfo();
        // This end date lies well before the current time set below, so it counts as over.
        trial.setEnddate("20150101000000");
        // The server date here is the device clock, so the result does not depend on any reply.
        adapter.setServerDate(System.currentTimeMillis());
        String over = RuntimeEnvironment.getApplication().getString(R.string.probation_over);
        assertEquals(over, adapter.countdownText(trial));
        // An end date that cannot be read, and a null one, also give the over text instead of
        // failing.
        trial.setEnddate("not a date");
        assertEquals(over, adapter.countdownText(trial));
        trial.setEnddate(null);
        assertEquals(over, adapter.countdownText(trial));
    }
}
