/*
 * Tests the college home screen and provides two helpers that the other college tests call. open()
 * builds the home screen while holding the server's lock, then stops the banner's auto-scroll.
 * waitFor() polls a condition while draining the main looper. Each test gets its own LocalServer.
 * The tests cover course request 307 and the list order of banner header, group row, then courses.
 * They also cover the filter and user buttons, routing from launch extras, and handling of result
 * 535.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.velbevik.show.Shown.assertShown;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.velbevik.show.R;
import com.velbevik.show.college.fragments.CollegeLectureFragment;
import com.velbevik.show.server.data.CourseInfo;
import com.velbevik.show.widget.CollegeBannerView;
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
 * The college home as StartActivity opens it: the lecture tab asks the server for the first page
 * of courses and lists them under the banner; launch extras open the screens they name.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeMainActivityTest {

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
     * Opens the college home as the app does, holding the server's answers back until the banner's
     * auto-scroll is stopped the way the app stops it (stopScroll, on destroy): its thread waits with
     * SystemClock.sleep, which Robolectric's paused clock returns at once, so it would flood the main
     * looper and setup() would never end.
     */
    public static CollegeMainActivity open(LocalServer srv, Intent intent) {
        synchronized (srv) { // the server records each request under this lock before it answers
            CollegeMainActivity activity = Robolectric.buildActivity(CollegeMainActivity.class, intent).setup().get();
            ListView list = ((PullToRefreshListView) activity.findViewById(R.id.college_home_list)).getRefreshableView();
            // For header positions, ListView's HeaderViewListAdapter hands back the added header
            // view itself, so this scan finds the banner instance.
            for (int i = 0; i < list.getHeaderViewsCount(); i++) {
                View header = list.getAdapter().getView(i, null, list);
                if (header instanceof CollegeBannerView) {
                    ((CollegeBannerView) header).stopScroll();
                }
            }
            // Leaving the block releases the lock, so the server's held answers can now reach the
            // activity.
            return activity;
        }
    }

    /**
     * Checks up to 400 times, 50 ms of real time apart, which is about 20 seconds; each round
     * idles the main looper so callbacks posted from background threads run, and the final assert
     * fails the test if the condition never held.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition runs once more here, so it must not change state.
        assertTrue(condition.call());
    }

    @Test
    public void homeShowsTheTrialBannerUnderTheGroups() throws Exception {
        final CollegeMainActivity activity = open(srv, new Intent(RuntimeEnvironment.getApplication(), CollegeMainActivity.class));
        assertTrue(srv.awaitRequest(307, 5000));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.college_home_list)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The first row after the header views is the group row, whose trial layout
                // appears once the server answers.
                View group = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
                return group.findViewById(R.id.layout_probation).getVisibility() == View.VISIBLE;
            }
        });
        // signed out, the trial banner asks for the sign-in first
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_try_index).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeLoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("extra_is_from_probation", false));
    }

    @Test
    public void homeListsTheFirstPageOfCourses() throws Exception {
        final CollegeMainActivity activity = open(srv, new Intent(RuntimeEnvironment.getApplication(), CollegeMainActivity.class));
        assertTrue(srv.awaitRequest(307, 5000));
        // The first page asks for 10 courses; the nine seeded ones all fit on it.
        assertEquals("10", srv.lastRequest(307).param("pagesize"));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.college_home_list)).getRefreshableView();
        // The banner header and the group row come before the nine seeded courses.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1 + 9;
            }
        });
        // The first course sits at headers + 1, just past the group row.
        CourseInfo first = (CourseInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + 1);
        assertEquals("Five-minute morning makeup", first.getTitle());
        // The tab pager caches the fragment for tab 0, which must be the lecture tab.
        assertNotNull(activity.tabPagerAdapter.getCachedFragment(0));
        assertTrue(activity.tabPagerAdapter.getCachedFragment(0) instanceof CollegeLectureFragment);
    }

    @Test
    public void filterTogglesTheGroupTagsAndMyPageAsksForSignIn() {
        CollegeMainActivity activity = open(srv, new Intent(RuntimeEnvironment.getApplication(), CollegeMainActivity.class));
        View menu = activity.findViewById(R.id.menu);
        assertShown(menu);
        // The filter button toggles: the first click hides the group tags and the second shows
        // them again.
        menu.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.courses_tag).getVisibility());
        menu.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.courses_tag).getVisibility());

        View user = activity.findViewById(R.id.user);
        assertShown(user);
        user.performClick();
        assertEquals(CollegeLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchExtrasOpenTheirScreens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeMainActivity.class);
        intent.putExtra("college_cid", "c101");
        // Content type 201 with a course id routes to the article section screen, which receives
        // the id.
        intent.putExtra("extra_college_ctype", 201);
        CollegeMainActivity activity = open(srv, intent);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeArticleSectionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c101", started.getStringExtra("college_cid"));

        // A group id opens the group's posts; groups 202, 208 and 209 with article flag 1.
        intent = new Intent(RuntimeEnvironment.getApplication(), CollegeMainActivity.class);
        intent.putExtra("extra_college_gid", 208);
        activity = open(srv, intent);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeArticleListTabActivity.class.getName(), started.getComponent().getClassName());
        // For group 208 the article flag passed on is 1.
        assertEquals(1, started.getIntExtra("extra_article_flag", 0));

        // "My page" without a signed-in user goes to sign-in first.
        intent = new Intent(RuntimeEnvironment.getApplication(), CollegeMainActivity.class);
        intent.putExtra("extra_college_goto_mypage", true);
        activity = open(srv, intent);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void result535WithoutDataOpensTheDefaultGroup() {
        CollegeMainActivity activity = open(srv, new Intent(RuntimeEnvironment.getApplication(), CollegeMainActivity.class));
        // onActivityResult is called directly with result 535 and null data; with no data, the
        // default group with id 0 opens.
        activity.onActivityResult(2307, 535, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeArticleListTabActivity.class.getName(), started.getComponent().getClassName());
        // A default of -1 separates a missing extra from a real group id of 0.
        assertEquals(0, started.getIntExtra("extra_college_gid", -1));
    }
}
