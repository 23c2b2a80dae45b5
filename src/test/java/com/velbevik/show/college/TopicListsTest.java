/*
 * Checks the personal page's topic lists and a single group's post list against LocalServer,
 * logged in as u1002. Request 319 carries the list kind in flag: 0 for own topics, 1 for friends'
 * updates, 2 for favorites and 3 for joined topics. Request 327 carries the group id, 316 a
 * favorite change and 310 a like. Replies arrive asynchronously and are polled with
 * CollegeMainActivityTest.waitFor. NewTopicAdapter is also checked alone on a bare Activity, along
 * with the group's picture-loading dialog and the Config flags it sets.
 */
package com.velbevik.show.college;

import static com.velbevik.show.Shown.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.DoFavoriteParam;
import com.velbevik.show.server.data.MyTopicInfo;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * The topic lists of the personal page (friends' updates, favorites, my topics) and a single
 * group's posts, each as its entry opens it: the request carries the list's kind and the reply is
 * listed.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicListsTest {

    /**
     * A fresh server per test, so lastRequest and requests() only hold this test's traffic.
     */
    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
        UserInfo me = new UserInfo();
        me.setUserId("u1002");
        // u1002 is both the logged-in user and the target id the list screens are opened for.
        UserConfig.getInstance().saveUserInfo(me);
    }

    @After
    public void tearDown() {
        srv.stop();
        UserConfig.getInstance().logout();
    }

    @Test
    public void friendUpdatesListTheFollowedUsersTopics() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendTopicActivity.class);
        // Topic type 1 is expected to go out as flag "1" on request 319.
        intent.putExtra("extra_college_topictype", 1);
        intent.putExtra("college_targetid", "u1002");
        final FriendTopicActivity activity = Robolectric.buildActivity(FriendTopicActivity.class, intent).setup().get();
        assertTrue(srv.awaitRequest(319, 5000));
        assertEquals("1", srv.lastRequest(319).param("flag"));
        // The reply fills topics off the main thread, so the test polls until it is not empty.
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.topics.isEmpty();
            }
        });
        // Mia follows Lily, who wrote c101, c102 and c104.
        assertEquals(3, activity.topics.size());
        // the "no updates" words stand in the empty layout, hidden while topics are listed
        assertFalse(activity.findViewById(R.id.text_no_topic).isShown());
    }

    @Test
    public void favoritesListTheFavoritedTopics() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteTopicActivity.class);
        // Topic type 2 goes out as flag "2", with the target id taken from the extra.
        intent.putExtra("extra_college_topictype", 2);
        intent.putExtra("college_targetid", "u1002");
        Robolectric.buildActivity(FavoriteTopicActivity.class, intent).setup();
        assertTrue(srv.awaitRequest(319, 5000));
        assertEquals("2", srv.lastRequest(319).param("flag"));
        assertEquals("u1002", srv.lastRequest(319).param("targetid"));
    }

    @Test
    public void aPullUpOnNoFavoritesAsksForTheFirstPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteTopicActivity.class);
        intent.putExtra("extra_college_topictype", 2);
        intent.putExtra("college_targetid", "u1002");
        FavoriteTopicActivity activity = Robolectric.buildActivity(FavoriteTopicActivity.class, intent).setup().get();
        // Waiting for the first request makes the pull-up below happen after the initial load.
        assertTrue(srv.awaitRequest(319, 5000));
        // the pull at the bottom of the empty list
        activity.refresh(false, false);
        // With nothing listed, the pull-up leaves page at 1, so the next request asks for the
        // first page again rather than page 2.
        assertEquals(1, activity.page);
    }

    @Test
    public void aFavoriteRowLikesAndIsTakenOut() throws Exception {
        // Mia has kept c101 (what the topic's favorite button sends)
        DoFavoriteParam keep = new DoFavoriteParam(RuntimeEnvironment.getApplication());
        keep.setCid("c101");
        keep.setUserid("u1002");
        keep.setFlag(1);
        RPCClient.getInstance().doFavorite(keep, null);
        // The favorite (flag 1) must reach the server before the screen opens, so the favorites
        // reply contains c101.
        assertTrue(srv.awaitRequest(316, 5000));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteTopicActivity.class);
        intent.putExtra("extra_college_topictype", 2);
        intent.putExtra("college_targetid", "u1002");
        final FavoriteTopicActivity activity = Robolectric.buildActivity(FavoriteTopicActivity.class, intent).setup().get();
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.topics.isEmpty();
            }
        });
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.topic_listview)).getRefreshableView();
        // A ListView creates child rows only once laid out; measuring and laying out 2000 px tall
        // gives getChildAt a row to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 2000);
        // Children are counted from the first visible position, so header count minus that
        // position is the first data row.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());

        View like = row.findViewById(R.id.like_layout);
        assertShown(like);
        like.performClick();
        // The like goes out as request 310 carrying the topic's cid.
        assertTrue(srv.awaitRequest(310, 5000));
        assertEquals("c101", srv.lastRequest(310).param("cid"));

        View delete = row.findViewById(R.id.delete_text);
        assertShown(delete);
        delete.performClick();
        // The row leaves the local list at once, before any reply.
        assertTrue(activity.topics.isEmpty());
        // Running the main looper lets the list show its empty layout.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity.findViewById(R.id.text_no_topic));
        // lastRequest(316) is the earlier flag-1 favorite until the removal arrives, so the test
        // polls for a 316 with flag "0".
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "0".equals(srv.lastRequest(316).param("flag"));
            }
        });
        assertEquals("c101", srv.lastRequest(316).param("cid"));
    }

    /**
     * Only the title and the makeup flag are set; every other field keeps its default.
     */
    private static MyTopicInfo topic(String title, int canMakeup) {
        MyTopicInfo topic = new MyTopicInfo();
        topic.setTitle(title);
        topic.setCanmakeup(canMakeup);
        return topic;
    }

    @Test
    public void aDisabledTopicListStillShowsItsRows() {
        // A bare Activity is enough as the context and host for the adapter.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        List<MyTopicInfo> topics = new ArrayList<MyTopicInfo>();
        topics.add(topic("Five-minute morning makeup", 0));
        ListView list = new ListView(activity);
        activity.setContentView(list);
        // With the adapter's third argument true, the row must still show its title.
        list.setAdapter(new NewTopicAdapter(activity, topics, true));
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        assertEquals("Five-minute morning makeup",
                ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Taking the controller through pause, stop and destroy ends the bare activity.
        controller.pause().stop().destroy();
    }

    @Test
    public void aRecycledRowShowsOnlyTheMakeupTagOfItsTopic() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        List<MyTopicInfo> topics = new ArrayList<MyTopicInfo>();
        // a makeup topic without pictures, then a plain one
        topics.add(topic("Evening smoky eyes", 1));
        topics.add(topic("Five-minute morning makeup", 0));
        ListView list = new ListView(activity);
        NewTopicAdapter adapter = new NewTopicAdapter(activity, topics, false);
        // A null convertView makes the adapter inflate a new row. For the makeup topic without
        // pictures, only the title tag shows.
        View row = adapter.getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.makeup_tag_title).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.makeup_tag_pic).getVisibility());
        // Passing the first row back as convertView acts as recycling. The plain topic must hide
        // both tags the earlier topic had set.
        row = adapter.getView(1, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.makeup_tag_title).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.makeup_tag_pic).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void followPageTopicsTabHidesItsEmptyWordsOverTopics() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeFollowActivity.class);
        intent.putExtra("college_targetid", "u1002");
        CollegeFollowActivity activity = Robolectric.buildActivity(CollegeFollowActivity.class, intent).setup().get();
        activity.findViewById(R.id.second_tab).performClick();
        // Running the main looper after the tab click lets the topics tab load and show.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.topic_listview)).getRefreshableView();
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter count includes header and footer views, so the wait is for at least
                // one real row.
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        assertFalse(activity.findViewById(R.id.text_no_topic).isShown());
    }

    @Test
    public void myTopicsAskForOwnAndJoinedTopics() throws Exception {
        Robolectric.buildActivity(MyTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTopicActivity.class)).setup();
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                boolean own = false;
                boolean joined = false;
                for (LocalServer.Request r : srv.requests()) {
                    // The |= keeps a flag true once any logged 319 request carries it, so the wait
                    // ends only when opening the screen has sent both flag 0 and flag 3.
                    own |= r.code == 319 && "0".equals(r.param("flag"));
                    joined |= r.code == 319 && "3".equals(r.param("flag"));
                }
                return own && joined;
            }
        });
    }

    @Test
    public void joinedTabListsTheCommentedTopics() throws Exception {
        MyTopicActivity activity = Robolectric.buildActivity(MyTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTopicActivity.class)).setup().get();
        // This tab's list lives in the fragment_partical fragment, so the list is found through
        // the fragment's view.
        activity.findViewById(R.id.partical).performClick();
        final ListView list = ((PullToRefreshListView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_partical).getView().findViewById(R.id.list_view)).getRefreshableView();
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        assertTrue(srv.awaitRequest(319, 5000));
        // Mia commented on Lily's c101 only; her own c103 is not a joined topic
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first data item sits at index getHeaderViewsCount().
        assertEquals("c101", ((MyTopicInfo) list.getAdapter().getItem(list.getHeaderViewsCount())).getCid());
    }

    @Test
    public void singleGroupListsItsPosts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeArticleListActivity.class);
        intent.putExtra("extra_college_gid", 203);
        final CollegeArticleListActivity activity = Robolectric.buildActivity(CollegeArticleListActivity.class, intent).setup().get();
        assertTrue(srv.awaitRequest(327, 5000));
        // The group id extra 203 is sent as the gid parameter.
        assertEquals("203", srv.lastRequest(327).param("gid"));
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.articles.isEmpty();
            }
        });
    }

    /**
     * Opens group gid and returns only after its first posts are listed, so later clicks act on a
     * loaded screen.
     */
    private CollegeArticleListActivity openGroup(int gid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeArticleListActivity.class);
        intent.putExtra("extra_college_gid", gid);
        final CollegeArticleListActivity activity = Robolectric.buildActivity(CollegeArticleListActivity.class, intent).setup().get();
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.articles.isEmpty();
            }
        });
        return activity;
    }

    @Test
    public void groupTitleTogglesTheSortMenuAndTheBarHidesIt() throws Exception {
        CollegeArticleListActivity activity = openGroup(203);
        View menu = activity.findViewById(R.id.pop_menu);
        assertShown(activity.findViewById(R.id.title_layout));
        activity.findViewById(R.id.title_layout).performClick();
        // Clicking the title opens the sort menu, and clicking the bar outside it closes the menu
        // again.
        assertTrue(menu.isShown());
        assertShown(activity.findViewById(R.id.title_bar));
        activity.findViewById(R.id.title_bar).performClick();
        assertFalse(menu.isShown());
    }

    @Test
    public void groupRulesAndWriteOpenTheirScreensForTheGroup() throws Exception {
        CollegeArticleListActivity activity = openGroup(203);
        assertShown(activity.findViewById(R.id.rule));
        activity.findViewById(R.id.rule).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeWebActivity.class.getName(), started.getComponent().getClassName());
        // For group 203 the web screen gets "rule203" as its cid extra.
        assertEquals("rule203", started.getStringExtra("college_cid"));

        assertShown(activity.findViewById(R.id.write_article));
        activity.findViewById(R.id.write_article).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeWriteArticleActivity.class.getName(), started.getComponent().getClassName());
        // The write screen gets the same group id, 203.
        assertEquals(203, started.getIntExtra("extra_college_gid", 0));
    }

    @Test
    public void offWifiTheGroupAsksAboutPicturesAndNoIsRemembered() throws Exception {
        openGroup(203);
        // Opening the group in this environment shows the picture-loading dialog, taken here as
        // the latest alert dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View no = dialog.getWindow().findViewById(R.id.btn_no);
        ((CheckBox) dialog.getWindow().findViewById(R.id.cb_is_recoed)).setChecked(true);
        assertShown(no);
        no.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(Config.getInstance().isLoadImage());
        assertTrue(Config.getInstance().isRecordLoadSetting());
    }

    @Test
    public void offWifiYesLoadsThePicturesForThisTimeOnly() throws Exception {
        // Pictures start off. Yes without the box ticked turns them on but leaves the choice
        // unrecorded.
        Config.getInstance().setLoadImage(false);
        openGroup(203);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View yes = dialog.getWindow().findViewById(R.id.btn_yes);
        assertShown(yes);
        yes.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Config.getInstance().isLoadImage());
        assertFalse(Config.getInstance().isRecordLoadSetting());
    }
}
