/*
 * Opens the editor for group 206 with the extras a group's write button sends. The tests check
 * what submit sends, the checks it makes before sending, and the emoji panel. open builds the same
 * intent for every test. The server is started before each test and stopped, with the sign-in
 * cleared, after it.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.velbevik.show.Shown.assertShown;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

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
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/**
 * Writing a post as a group's write button opens the editor: the title and text go to the
 * server under the group; a missing or short title, or no sign-in, stop it first.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeWriteArticleActivityTest {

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

    private CollegeWriteArticleActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeWriteArticleActivity.class);
        intent.putExtra("write_article_from", "initiative");
        intent.putExtra("extra_college_gid", 206);
        intent.putExtra("extra_college_add_article", true);
        // setup runs create, start and resume, so the views exist for the caller.
        return Robolectric.buildActivity(CollegeWriteArticleActivity.class, intent).setup().get();
    }

    @Test
    public void newPostIsSentUnderItsGroup() throws Exception {
        UserInfo me = new UserInfo();
        me.setUserId("u1002");
        UserConfig.getInstance().saveUserInfo(me);
        CollegeWriteArticleActivity activity = open();
        ((EditText) activity.findViewById(R.id.title_edit)).setText("My hair routine");
        ((EditText) activity.findViewById(R.id.content_edit)).setText("Oil once a week.");
        // With a signed-in user, a title and text, submit sends request 328 carrying the group id,
        // the title and pnum.
        activity.findViewById(R.id.submit).performClick();
        assertTrue(srv.awaitRequest(328, 5000));
        assertEquals("206", srv.lastRequest(328).param("gid"));
        assertEquals("My hair routine", srv.lastRequest(328).param("title"));
        // No picture was added, and pnum reads 0.
        assertEquals("0", srv.lastRequest(328).param("pnum"));
    }

    @Test
    public void titleAndSignInAreCheckedFirst() {
        CollegeWriteArticleActivity activity = open();
        // Sign-in is checked before the title: with no user and an empty title, submit still goes
        // to login.
        activity.findViewById(R.id.submit).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeLoginActivity.class.getName(), started.getComponent().getClassName());

        UserInfo me = new UserInfo();
        me.setUserId("u1002");
        UserConfig.getInstance().saveUserInfo(me);
        activity.findViewById(R.id.submit).performClick();
        // Once signed in, an empty title gives the message that asks for a title.
        assertEquals(activity.getString(R.string.article_add_title), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.title_edit)).setText("Hi");
        // Hi is refused as too short.
        activity.findViewById(R.id.submit).performClick();
        assertEquals(activity.getString(R.string.article_add_title_is_short), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.title_edit)).setText("Hello all");
        // Hello all passes the title checks, and the empty text is then refused.
        activity.findViewById(R.id.submit).performClick();
        assertEquals(activity.getString(R.string.article_cannot_void), ShadowToast.getTextOfLatestToast());
        // None of the submits reached the server.
        assertNull(srv.lastRequest(328));
    }

    @Test
    public void emojiPanelTakesTheKeyboardsPlaceAndAddsToTheText() {
        CollegeWriteArticleActivity activity = open();
        assertShown(activity.findViewById(R.id.second_tab));
        activity.findViewById(R.id.second_tab).performClick();
        // Idling lets the panel's layout finish before its size is read.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = activity.findViewById(R.id.expression_panel);
        assertShown(panel);
        // The panel is 200 dp tall, rounded to pixels; at density 2.0 that is 400 px.
        assertEquals(Math.round(200 * activity.getResources().getDisplayMetrics().density), panel.getHeight());
        // The panel sits right above the tab bar and below the text field.
        assertEquals(activity.findViewById(R.id.tab_bar).getTop(), panel.getBottom());
        assertTrue(activity.findViewById(R.id.content_edit).getBottom() <= panel.getTop());
        GridView emoji = (GridView) activity.getSupportFragmentManager().findFragmentById(R.id.emotion_fragment).getView();
        // Tapping the first cell puts its emoji into the empty text field, so the field holds
        // exactly that emoji.
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        assertEquals("\uD83D\uDE00", ((EditText) activity.findViewById(R.id.content_edit)).getText().toString());
    }
}
