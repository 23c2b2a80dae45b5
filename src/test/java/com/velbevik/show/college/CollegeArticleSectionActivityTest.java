/*
 * Exercises CollegeArticleSectionActivity under Robolectric against a LocalServer that is started
 * and stopped for each test. tearDown also logs out the UserConfig user. open() builds the
 * activity with a topic id and a ctype, using 201 unless one is given. openLoaded() waits until
 * courseInfo is set and the floor list has an adapter. row() lays the list out tall enough to
 * reach a given floor's view. Most tests call signInMia() before open(), click a control in a
 * floor or panel, and then check either the request the server recorded, by code and parameters,
 * or the next activity the screen started.
 */
package com.velbevik.show.college;

import static com.velbevik.show.Shown.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.velbevik.show.Shown.assertShown;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.LocalServer;
import pl.droidsonroids.gif.GifImageView;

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
        // Logging out here makes every test start signed out; the favorite test without sign-in
        // depends on that.
        UserConfig.getInstance().logout();
    }

    private CollegeArticleSectionActivity open(String cid) {
        // A ctype of 201 is the default for every test that does not pass one.
        return open(cid, 201);
    }

    private CollegeArticleSectionActivity open(String cid, int ctype) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", cid);
        intent.putExtra("extra_college_ctype", ctype);
        return Robolectric.buildActivity(CollegeArticleSectionActivity.class, intent).setup().get();
    }

    @Test
    public void topicShowsItsFloorsAndIsFavorited() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId("u1002");
        user.setNickname("Mia");
        UserConfig.getInstance().saveUserInfo(user);

        final CollegeArticleSectionActivity activity = open("c101");
        // The first topic load must reach the server as code 339 before anything else is checked.
        assertTrue(srv.awaitRequest(339, 5000));
        assertEquals("c101", srv.lastRequest(339).param("cid"));
        // The first load is sent with preid "-1".
        assertEquals("-1", srv.lastRequest(339).param("preid"));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.article_section_list)).getRefreshableView();
        // Both conditions are needed, because courseInfo can be set before the list gets its
        // adapter.
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.courseInfo != null && list.getAdapter() != null;
            }
        });
        // The reply for c101 must hold exactly two sections.
        assertEquals(2, activity.courseInfo.getSections().size());
        assertEquals("Five-minute morning makeup",
                ((TextView) activity.findViewById(R.id.article_title)).getText().toString());

        activity.findViewById(R.id.action_favorite_layout).performClick();
        assertTrue(srv.awaitRequest(316, 5000));
        // Adding the topic to favorites sends flag "1".
        assertEquals("1", srv.lastRequest(316).param("flag"));
        // The icon is checked only after favoritedState reaches 1, which happens after the server
        // has answered.
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.favoritedState == 1;
            }
        });
        // The drawable is matched by the resource id its shadow was created from.
        assertEquals(R.drawable.icon_favorite_push,
                shadowOf(((ImageView) activity.findViewById(R.id.action_favorite)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoCourseShowsItsPlayer() throws Exception {
        final CollegeArticleSectionActivity activity = open("c102");
        assertTrue(srv.awaitRequest(339, 5000));
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // videoLayout is polled as well, because the player is only set up after the
                // course has loaded.
                return activity.courseInfo != null && activity.videoLayout != null;
            }
        });
        assertTrue(activity.courseInfo.getCourseDetailInfo().getVideo().getViewurl().endsWith(".mp4"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_view).getVisibility());
    }

    @Test
    public void favoriteWithoutSignInOpensSignIn() {
        // No user is saved in this test, so the click runs while signed out.
        CollegeArticleSectionActivity activity = open("c102");
        activity.findViewById(R.id.action_favorite_layout).performClick();
        // The sign-in screen is started with a plain startActivity, not for a result.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeLoginActivity.class.getName(), started.getComponent().getClassName());
        // The topic id is passed on to the sign-in screen.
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
        // For example, with a sectionnum of 3, "2" is accepted while "3" is refused. A negative
        // number and a non-number are refused too.
        assertTrue(activity.validateFloorInput(String.valueOf(floors - 1)));
        assertTrue(!activity.validateFloorInput(String.valueOf(floors)));
        assertTrue(!activity.validateFloorInput("-1"));
        assertTrue(!activity.validateFloorInput("two"));
    }

    /** Topic c101 opened by Mia, once its floors are in the list; returns the list. */
    private ListView openLoaded(final CollegeArticleSectionActivity activity) throws Exception {
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.article_section_list)).getRefreshableView();
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.courseInfo != null && list.getAdapter() != null;
            }
        });
        return list;
    }

    /** The list's row of floor {@code position}, as the list lays it out (tall enough to hold every floor). */
    private static View row(ListView list, int position) {
        // The list is measured at its current width and an exact height of 4000 px, then laid out
        // at that height from its top, so rows that would be below a normal screen get views as
        // well.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 4000);
        // The child index skips header views and the rows scrolled off the top. For example, with
        // one header and first visible position 0, floor 1 is child 2.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    private static void signInMia() {
        UserInfo user = new UserInfo();
        user.setUserId("u1002");
        user.setNickname("Mia");
        UserConfig.getInstance().saveUserInfo(user);
    }

    @Test
    public void likingAFloorReachesTheServer() throws Exception {
        signInMia();
        CollegeArticleSectionActivity activity = open("c101");
        ListView list = openLoaded(activity);
        View floor = row(list, 1);
        // The like control must be visible and have a size before it is clicked.
        assertShown(floor.findViewById(R.id.section_zan_layout));
        floor.findViewById(R.id.section_zan_layout).performClick();
        assertTrue(srv.awaitRequest(310, 5000));
        assertEquals("c101", srv.lastRequest(310).param("cid"));
        // Floor 1 of c101 is sent as sectionid "2".
        assertEquals("2", srv.lastRequest(310).param("sectionid"));
        assertEquals("1", srv.lastRequest(310).param("flag"));
        assertEquals("u1002", srv.lastRequest(310).param("userid"));
        // The like count shown in the same row view must change to "1".
        assertEquals("1", ((TextView) floor.findViewById(R.id.text_section_zan)).getText().toString());
    }

    @Test
    public void replyingToAFloorOpensTheCommentEditor() throws Exception {
        signInMia();
        CollegeArticleSectionActivity activity = open("c101");
        ListView list = openLoaded(activity);
        View reply = row(list, 1).findViewById(R.id.section_reply_layout);
        assertShown(reply);
        reply.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeCommentActivity.class.getName(), started.getComponent().getClassName());
        // The comment editor gets the same section id, 2, that the like request sent for floor 1.
        assertEquals(2, started.getIntExtra("college_sectionid", -1));
        // Opening the editor must leave the report panel hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.report_view).getVisibility());
    }

    @Test
    public void theLastFloorOffersANewFloor() throws Exception {
        signInMia();
        CollegeArticleSectionActivity activity = open("c101");
        // In c101, floor_layout is looked for in row 1, the second of its two floors.
        View footer = row(openLoaded(activity), 1).findViewById(R.id.floor_layout);
        assertShown(footer);
        footer.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeWriteArticleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c101", started.getStringExtra("college_cid"));
    }

    @Test
    public void theTopFloorUnfollowsAndFollowsTheAuthor() throws Exception {
        signInMia(); // Mia follows Lily, who wrote c101
        CollegeArticleSectionActivity activity = open("c101");
        View unfollow = row(openLoaded(activity), 0).findViewById(R.id.author_cancel_followed);
        assertShown(unfollow);
        unfollow.performClick();
        // Code 318 must carry the author as targetid and the signed-in user as userid.
        assertTrue(srv.awaitRequest(318, 5000));
        assertEquals("u1001", srv.lastRequest(318).param("targetid"));
        assertEquals("u1002", srv.lastRequest(318).param("userid"));

        // A second activity loads c101 again, and this time the follow control must be the one
        // that is shown.
        activity = open("c101");
        View follow = row(openLoaded(activity), 0).findViewById(R.id.author_add_followed);
        assertShown(follow);
        follow.performClick();
        assertTrue(srv.awaitRequest(317, 5000));
        assertEquals("u1001", srv.lastRequest(317).param("targetid"));
    }

    @Test
    public void aTopicFloorsMenuAsksForItsComments() throws Exception {
        signInMia();
        // a topic (ctype 202) opens in topic mode: others' floors carry the menu
        CollegeArticleSectionActivity activity = open("c101", 202);
        ListView list = openLoaded(activity);
        View menu = row(list, 0).findViewById(R.id.img_menu);
        assertShown(menu);
        menu.performClick();
        assertTrue(srv.awaitRequest(309, 5000));
        assertEquals("c101", srv.lastRequest(309).param("cid"));
        // The section id sent must be the first section's own id, compared as a string.
        assertEquals(String.valueOf(activity.courseInfo.getSections().get(0).getDetailSectionInfo().getSectionid()),
                srv.lastRequest(309).param("sectionid"));
    }

    @Test
    public void reportingAFloorSendsTheChosenReason() throws Exception {
        signInMia();
        final CollegeArticleSectionActivity activity = open("c101");
        ListView list = openLoaded(activity);
        // getView(1, null, list) builds a fresh row from the adapter, and clicking its author icon
        // acts on the activity's menus.
        activity.sectionAdapter.getView(1, null, list).findViewById(R.id.author_icon).performClick();
        activity.findViewById(R.id.tv_report).performClick();
        ViewGroup panel = (ViewGroup) activity.findViewById(R.id.report_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's child at index 1 is used as the reason, and its text must be sent unchanged
        // as the reason parameter.
        TextView reason = (TextView) panel.getChildAt(1);
        reason.performClick();
        assertTrue(srv.awaitRequest(315, 5000));
        assertEquals("c101", srv.lastRequest(315).param("cid"));
        assertEquals(reason.getText().toString(), srv.lastRequest(315).param("reason"));
        // Choosing a reason must hide the panel right away.
        assertEquals(View.GONE, panel.getVisibility());
        // The success toast is polled because it only appears after the server's reply.
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void cancelClosesAFloorsAuthorMenu() throws Exception {
        signInMia();
        CollegeArticleSectionActivity activity = open("c101");
        ListView list = openLoaded(activity);
        activity.sectionAdapter.getView(1, null, list).findViewById(R.id.author_icon).performClick();
        // Idling lets the menu's show step run before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View menu = activity.findViewById(R.id.section_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertShown(activity.findViewById(R.id.tv_cancel));
        activity.findViewById(R.id.tv_cancel).performClick();
        // the menu goes once its slide-out has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void pictureAndMakeupFloorsShowAndOfferTryOn() throws Exception {
        signInMia();
        CollegeArticleSectionActivity activity = open("c101");
        ListView list = openLoaded(activity);
        ViewGroup first = (ViewGroup) activity.sectionAdapter.getView(0, null, list).findViewById(R.id.section_content_layout);
        // The first floor's content must hold two children, the second of which has a GifImageView
        // thumbnail.
        assertEquals(2, first.getChildCount());
        assertTrue(first.getChildAt(1).findViewById(R.id.thumb) instanceof GifImageView);
        View second = activity.sectionAdapter.getView(1, null, list);
        assertEquals("8", ((TextView) second.findViewById(R.id.score)).getText().toString());
        second.findViewById(R.id.try_makeup).performClick();
        // The try-on panel must be visible right after the click.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_makeup_layout).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.velbevik.show.Shown.assertShown(activity.findViewById(R.id.add_makeup_album));
        // External storage is reported as mounted before the album click.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.add_makeup_album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.velbevik.show.photopicker.AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("c101", album.getStringExtra("college_cid"));
        // Choosing the album must hide the try-on panel again.
        assertEquals(View.GONE, activity.findViewById(R.id.add_makeup_layout).getVisibility());

        // Clicking the same row view again reopens the panel for the model option.
        second.findViewById(R.id.try_makeup).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.velbevik.show.Shown.assertShown(activity.findViewById(R.id.add_makeup_model));
        activity.findViewById(R.id.add_makeup_model).performClick();
        Intent model = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.velbevik.show.DetectActivity.class.getName(), model.getComponent().getClassName());
        // The makeupforxiaoka extra must be set to true.
        assertTrue(model.getBooleanExtra("makeupforxiaoka", false));
    }

    @Test
    public void aPhotoForATryOnOpensTheCameraForTheTryOn() throws Exception {
        signInMia();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", "c101");
        intent.putExtra("extra_college_ctype", 201);
        // The controller is kept so that the activity can be taken through the end of its
        // lifecycle when the test finishes.
        ActivityController<CollegeArticleSectionActivity> controller =
                Robolectric.buildActivity(CollegeArticleSectionActivity.class, intent).setup();
        CollegeArticleSectionActivity activity = controller.get();
        ListView list = openLoaded(activity);
        activity.sectionAdapter.getView(1, null, list).findViewById(R.id.try_makeup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Storage is reported as mounted before the take-photo click.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.add_makeup_takephoto).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.arcsoft.camera365.ArcCamera.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("extra_is_from_trymakeup", false));
        // the camera opens as for every try-on (action type 7)
        assertEquals(7, camera.getIntExtra("action_type", 0));
        // The activity is paused, stopped and destroyed in the same order Android uses.
        controller.pause().stop().destroy();
    }
}
