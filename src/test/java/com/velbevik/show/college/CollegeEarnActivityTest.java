/*
 * Checks the points screen with user u1001 signed in and a fresh LocalServer for each test.
 * Opening the screen sends request 343. The test waits until the list adapter holds every task
 * plus two extra rows. It then reads the points header and the first task row. Finally it calls
 * onItemClick directly to show that positions map to tasks shifted by one, with the first and last
 * rows doing nothing.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.UserInfo;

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
 * Earning points: the task list and the user's points come from the server; the refresh task
 * sends the caller back to reload, the edit task opens the profile editor.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeEarnActivityTest {

    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
        UserInfo user = new UserInfo();
        user.setUserId("u1001");
        // The user is saved before the activity opens, so the screen starts signed in.
        UserConfig.getInstance().saveUserInfo(user);
    }

    @After
    public void tearDown() {
        srv.stop();
        UserConfig.getInstance().logout();
    }

    @Test
    public void tasksAndPointsAreShownAndOpen() throws Exception {
        final CollegeEarnActivity activity = Robolectric.buildActivity(CollegeEarnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollegeEarnActivity.class)).setup().get();
        assertTrue(srv.awaitRequest(343, 5000));
        final ListView list = (ListView) activity.findViewById(R.id.lv_score_task);
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The count is tasks plus two, for the points row at position 0 and one row after
                // the last task; the non-empty check keeps the wait from passing on an empty list
                // that also counts 0 + 2.
                return list.getAdapter() != null && list.getAdapter().getCount() == activity.taskInfos.size() + 2
                        && !activity.taskInfos.isEmpty();
            }
        });
        // Row 0 shows the points, rows 1..n the tasks.
        TextView points = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.points);
        // 120 is the point total the test expects for u1001.
        assertEquals("120", points.getText().toString());
        TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.task_title);
        assertEquals(activity.taskInfos.get(0).getTitle(), title.getText().toString());

        // Task type 1 opens the profile editor.
        int edit = -1;
        // The loop keeps the last task of type 1, and its list position is its index plus one for
        // the points row; if no such task exists, edit stays -1 and the check below fails.
        for (int i = 0; i < activity.taskInfos.size(); i++) {
            if (activity.taskInfos.get(i).getTasktype() == 1) {
                edit = i + 1;
            }
        }
        // onItemClick is called directly, with position and id set to the same value, rather than
        // going through the list's click dispatch.
        activity.onItemClick(list, null, edit, edit);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeEditActivity.class.getName(), started.getComponent().getClassName());

        // The header and footer rows do nothing.
        activity.onItemClick(list, null, 0, 0);
        // Position size + 1 is the row just after the last task.
        activity.onItemClick(list, null, activity.taskInfos.size() + 1, 0);
        // getNextStartedActivity consumed the editor intent above, so null here means neither of
        // these two clicks started a screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
