/*
 * Opens CollegeArticleListTabActivity under Robolectric with a group id and an article flag,
 * against a LocalServer that is started and stopped for each test. One test checks that a request
 * with code 327 goes out for group 206 with a page size of 10. The other reads the posts that the
 * group 203 tab's list shows, clicks two entries in the sort menu and checks both the new order
 * and the sort parameter sent. Both tests poll through CollegeMainActivityTest.waitFor.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velbevik.show.R;
import com.velbevik.show.server.data.ArticleInfo;
import com.velbevik.show.widget.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * A group's posts as the college home opens them (group id, article flag): the group's tab asks
 * the server for its first page of posts.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeArticleListTabActivityTest {

    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
    }

    @After
    public void tearDown() {
        srv.stop();
    }

    @Test
    public void groupTabLoadsItsPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeArticleListTabActivity.class);
        intent.putExtra("extra_college_gid", 206);
        intent.putExtra("extra_article_flag", 2);
        Robolectric.buildActivity(CollegeArticleListTabActivity.class, intent).setup();
        // The condition scans every recorded request, not only the last one, so requests sent in
        // between cannot hide the match.
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (LocalServer.Request r : srv.requests()) {
                    // Parameters are compared as strings, so the numbers are written as "206" and
                    // "10".
                    if (r.code == 327 && "206".equals(r.param("gid")) && "10".equals(r.param("pagesize"))) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertTrue(srv.lastRequest(327) != null);
    }

    /** The posts the makeup tab (group 203) shows, in order. */
    private static List<String> shown(CollegeArticleListTabActivity activity) {
        List<String> cids = new ArrayList<String>();
        for (int i = 0; i < activity.tabAdapter.getCount(); i++) {
            // getCachedFragment can return null for a tab that has not been created yet. Such
            // tabs, and fragments with no view, are skipped.
            Fragment f = activity.tabAdapter.getCachedFragment(i);
            if (f != null && f.getView() != null && f.getArguments().getInt("extra_college_gid") == 203) {
                ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.article_list)).getRefreshableView();
                ListAdapter adapter = list.getAdapter();
                // A list that has header or footer views wraps its adapter. Unwrapping it keeps
                // those rows out of getCount and getItem.
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                for (int j = 0; adapter != null && j < adapter.getCount(); j++) {
                    cids.add(((ArticleInfo) adapter.getItem(j)).getCid());
                }
            }
        }
        return cids;
    }

    private static void waitShown(final CollegeArticleListTabActivity activity, final String cids) throws Exception {
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The comparison uses the List.toString form, so expected values are written like
                // "[c104, c102, c101]", with ", " between items.
                return shown(activity).toString().equals(cids);
            }
        });
    }

    @Test
    public void featuredAndNewestShowTheirPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeArticleListTabActivity.class);
        intent.putExtra("extra_college_gid", 203);
        intent.putExtra("extra_article_flag", 2);
        CollegeArticleListTabActivity activity = Robolectric.buildActivity(CollegeArticleListTabActivity.class, intent)
                .setup().get();
        // Latest reply first, as the tab opens.
        waitShown(activity, "[c104, c102, c101]");

        // The first sort entry must narrow the list to [c101] and send sort "2".
        activity.sortPopupMenu.getChildAt(0).performClick();
        waitShown(activity, "[c101]");
        assertEquals("2", srv.lastRequest(327).param("sort"));

        // The third sort entry must bring back all three posts and send sort "0".
        activity.sortPopupMenu.getChildAt(2).performClick();
        waitShown(activity, "[c104, c102, c101]");
        assertEquals("0", srv.lastRequest(327).param("sort"));
    }
}
