/*
 * Runs the personal page against a local server started before each test, with a signed-in user
 * saved in UserConfig, and checks what the page fetches, shows and opens. Each test builds the
 * activity from an intent carrying a target user id. It waits for the server to record the
 * expected request, then polls with CollegeMainActivityTest.waitFor until the reply reaches the
 * views. The server and the sign-in are set per test and torn down after it, so one test's state
 * does not carry into the next.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.velbevik.show.Shown.assertShown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.widget.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * Another user's page as a topic's author link opens it: the account comes from the server and
 * shows the name and the counts; the fans entry opens the fans list, the chat button the chat,
 * Unfollow unfollows. The own page's entries open their lists and its Account button its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegePersonalActivityTest {

    /**
     * This is a fresh server for each test, and tearDown stops it.
     */
    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
        // The viewer is u1003. openOwnPage targets this same id, while
        // otherUsersPageShowsTheAccount targets u1001 to get another user's page.
        UserInfo me = new UserInfo();
        me.setUserId("u1003");
        UserConfig.getInstance().saveUserInfo(me);
    }

    @After
    public void tearDown() {
        srv.stop();
        // Logging out after each test keeps one test's user out of the next.
        UserConfig.getInstance().logout();
    }

    @Test
    public void otherUsersPageShowsTheAccount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegePersonalActivity.class);
        intent.putExtra("college_targetid", "u1001");
        final CollegePersonalActivity activity = Robolectric.buildActivity(CollegePersonalActivity.class, intent).setup().get();
        // The page asks the server as soon as it is set up. The recorded targetid shows that it
        // asked about u1001, not about the viewer.
        assertTrue(srv.awaitRequest(301, 5000));
        assertEquals("u1001", srv.lastRequest(301).param("targetid"));
        // The name is shown only after the reply is applied, so the loop polls for both the stored
        // reply and the shown name before any count is read.
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.accountRes != null
                        && "Lily".equals(((TextView) activity.findViewById(R.id.personal_name)).getText().toString());
            }
        });
        assertEquals("2", ((TextView) activity.findViewById(R.id.my_person_fans_num)).getText().toString());

        assertShown(activity.findViewById(R.id.fans_layout));
        activity.findViewById(R.id.fans_layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeFansActivity.class.getName(), started.getComponent().getClassName());
        // The fans list gets the viewed user's id, not the viewer's.
        assertEquals("u1001", started.getStringExtra("college_targetid"));

        assertShown(activity.findViewById(R.id.chat_icon));
        activity.findViewById(R.id.chat_icon).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());

        // u1003 follows Lily: Unfollow shows, and its tap unfollows and brings back Follow
        assertShown(activity.findViewById(R.id.cancel_follow));
        activity.findViewById(R.id.cancel_follow).performClick();
        // Unfollow sends request 318 with flag 0.
        assertTrue(srv.awaitRequest(318, 5000));
        assertEquals("0", srv.lastRequest(318).param("flag"));
        // Follow comes back once the reply is handled. Idling the main looper afterwards lets any
        // pending posts run before the final visibility check.
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.goTo_follow).getVisibility() == View.VISIBLE;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity.findViewById(R.id.goTo_follow));
    }

    /** The own page as the home's college tile opens it, with the user's own id, once its account is in. */
    private CollegePersonalActivity openOwnPage() throws Exception {
        // The loop waits for Zoe, the name shown for u1003, so callers get a page whose header is
        // already filled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegePersonalActivity.class);
        intent.putExtra("college_targetid", "u1003");
        final CollegePersonalActivity activity = Robolectric.buildActivity(CollegePersonalActivity.class, intent).setup().get();
        assertTrue(srv.awaitRequest(301, 5000));
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Zoe".equals(((TextView) activity.findViewById(R.id.personal_name)).getText().toString());
            }
        });
        return activity;
    }

    @Test
    public void ownPageFillsTheHeaderFromTheAccountReply() throws Exception {
        CollegePersonalActivity activity = openOwnPage();
        // The follow count shown in the header is 1.
        assertEquals("1", ((TextView) activity.findViewById(R.id.my_person_interest_num)).getText().toString());

        assertOpens(activity, R.id.fans_layout, CollegeFansActivity.class);
        assertOpens(activity, R.id.interest_layout, CollegeFollowActivity.class);
        // personal_event leads to the message centre.
        assertOpens(activity, R.id.personal_event, CollegeMessageActivity.class);
    }

    @Test
    public void ownPageAccountMenuEditsAndSignsOut() throws Exception {
        CollegePersonalActivity activity = openOwnPage();
        View account = activity.findViewById(R.id.personal_account);
        View shade = activity.findViewById(R.id.account_layout_bg);
        // The menu is opened again before each action, because the shade tap and Cancel each hide
        // it, as the GONE checks show.
        openMenu(account);
        assertShown(shade);
        shade.performClick();
        assertEquals(View.GONE, shade.getVisibility());
        openMenu(account);
        assertShown(activity.findViewById(R.id.personal_account_cancel));
        activity.findViewById(R.id.personal_account_cancel).performClick();
        assertEquals(View.GONE, shade.getVisibility());
        openMenu(account);
        assertOpens(activity, R.id.personal_edit, CollegeEditActivity.class);
        openMenu(account);
        assertShown(activity.findViewById(R.id.personal_login_out));
        activity.findViewById(R.id.personal_login_out).performClick();
        // Signing out finishes the page with result code 519 and clears the sign-in.
        assertEquals(519, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertTrue(!UserConfig.getInstance().isLoggedIn());
    }

    /** Taps Account once the menu's last slide (350 ms) is over, and lets its slide in run. */
    private static void openMenu(View account) {
        // 400 ms is longer than the 350 ms slide. The first idle lets any earlier slide end before
        // the tap, and the second lets the new slide end before the caller checks the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertShown(account);
        account.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Checks that the view is shown before tapping, so a tap on a hidden view cannot pass. It then
     * compares the class of the next started intent with the expected screen.
     */
    private static void assertOpens(Activity activity, int id, Class<?> screen) {
        assertShown(activity.findViewById(id));
        activity.findViewById(id).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownPageListsItsTopicsAndOpensItsLists() throws Exception {
        // The saved user is replaced with u1001, so this test opens its own page as u1001 rather
        // than as the u1003 from setUp.
        UserInfo me = new UserInfo();
        me.setUserId("u1001");
        me.setNickname("Lily");
        UserConfig.getInstance().saveUserInfo(me);
        // As the home screen's avatar opens it for a signed-in user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegePersonalActivity.class);
        intent.putExtra("college_targetid", "u1001");
        final CollegePersonalActivity activity = Robolectric.buildActivity(CollegePersonalActivity.class, intent)
                .setup().get();
        // the topics are asked for once the account reply is applied on the main thread
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.accountRes != null && !activity.topics.isEmpty();
            }
        });
        // Request 319 carries the topic list query, and it must name u1001 as the target.
        assertEquals("u1001", srv.lastRequest(319).param("targetid"));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.personal_listview)).getRefreshableView();
        // The list is measured and laid out at 1080 by 1920, so the adapter inflates a row against
        // a sized parent.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Asking the adapter directly for row 0 checks that the first topic's title lands in the
        // row's title view.
        View row = activity.topicAdapter.getView(0, null, list);
        assertEquals(activity.topics.get(0).getTitle(), ((TextView) row.findViewById(R.id.title)).getText().toString());

        assertOpens(activity, R.id.my_topic, MyTopicActivity.class);
        assertOpens(activity, R.id.friends_news, FriendTopicActivity.class);
        assertOpens(activity, R.id.my_favourite, FavoriteTopicActivity.class);
        // score_store opens the web screen.
        assertOpens(activity, R.id.score_store, WebActivity.class);
    }

    @Test
    public void ownPageOpenedAgainAfterSignInListsItsTopics() throws Exception {
        // The test starts signed out, so the first tap on the avatar must lead to sign-in.
        UserConfig.getInstance().logout();
        CollegeMainActivity home = CollegeMainActivityTest.open(srv,
                new Intent(RuntimeEnvironment.getApplication(), CollegeMainActivity.class));
        // With nobody signed in, the avatar starts the login screen instead of the personal page.
        home.findViewById(R.id.presonal_btn).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(CollegeLoginActivity.class.getName(), login.getComponent().getClassName());
        UserInfo me = new UserInfo();
        me.setUserId("u1001");
        me.setNickname("Lily");
        // The user is saved before the result is delivered, so the home sees a signed-in user when
        // it handles RESULT_OK.
        UserConfig.getInstance().saveUserInfo(me);
        // receiveResult hands RESULT_OK to the home as if login had returned.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);

        // the avatar again, now signed in
        home.findViewById(R.id.presonal_btn).performClick();
        // The page is built from the intent the home starts after sign-in, so its extras come from
        // the home's own code.
        final CollegePersonalActivity activity = Robolectric.buildActivity(CollegePersonalActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(srv.awaitRequest(319, 5000));
        assertEquals("u1001", srv.lastRequest(319).param("targetid"));
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.topics.isEmpty();
            }
        });
        // Once the topics are in, the header shows Lily.
        assertEquals("Lily", ((TextView) activity.findViewById(R.id.personal_name)).getText().toString());
    }
}
