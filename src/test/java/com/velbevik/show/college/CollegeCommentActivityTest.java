/*
 * Drives the comment editor under Robolectric against a LocalServer that is started fresh for each
 * test and stopped afterwards. The signed-in user is cleared after every test so none inherits
 * another's login. Each test opens the screen through open(), which fills the intent with a fixed
 * topic, floor and quoted text, then acts on views by id. It checks what reached the server as
 * request 311, the result the activity set, or the screen it started. Background work is awaited
 * with CollegeMainActivityTest.waitFor, which polls a condition and drains the main looper between
 * checks.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.velbevik.show.Shown.assertShown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * Replying to a floor as the topic screen opens the editor: the comment goes to the server and
 * comes back to the topic with its id; an empty box or a missing sign-in stop it first.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeCommentActivityTest {

    /**
     * A new server per test, used by setUp, tearDown and the checks on request 311.
     */
    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
    }

    @After
    public void tearDown() {
        srv.stop();
        // Two tests save a user into the UserConfig singleton, so logging out here keeps that user
        // from leaking into the next test.
        UserConfig.getInstance().logout();
    }

    /**
     * setup() runs the full start-up lifecycle, so views exist and click listeners are bound
     * before a test touches them; the extras name topic c101, section 1 and the floor comment cm1
     * with its text and nickname.
     */
    private CollegeCommentActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeCommentActivity.class);
        intent.putExtra("college_cid", "c101");
        intent.putExtra("college_sectionid", 1);
        intent.putExtra("extra_college_commentid", "cm1");
        intent.putExtra("extra_college_content", "So quick!");
        intent.putExtra("extra_college_nickname", "Mia");
        return Robolectric.buildActivity(CollegeCommentActivity.class, intent).setup().get();
    }

    @Test
    public void commentIsSentAndReturnedToTheTopic() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId("u1003");
        UserConfig.getInstance().saveUserInfo(user);
        final CollegeCommentActivity activity = open();
        ((EditText) activity.findViewById(R.id.comment_edit)).setText("Use a flat brush");
        // The counter shows typed length over the limit: "Use a flat brush" has 16 characters,
        // hence 16/140.
        assertEquals("16/140", ((TextView) activity.findViewById(R.id.comment_text_count)).getText().toString());

        activity.findViewById(R.id.send_comment).performClick();
        // Sending runs in the background, so the test blocks up to 5000 ms for the server to
        // record request 311 before reading its parameters.
        assertTrue(srv.awaitRequest(311, 5000));
        assertEquals("Use a flat brush", srv.lastRequest(311).param("content"));
        assertEquals("cm1", srv.lastRequest(311).param("commentid"));
        // The activity finishes only after the server's answer reaches the main thread, so the
        // test polls instead of asserting right after the click.
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Use a flat brush", result.getStringExtra("extra_college_content"));
        // Only the prefix is checked because the id of the new comment comes from the server.
        assertTrue(result.getStringExtra("extra_college_commentid").startsWith("cm"));
    }

    @Test
    public void emptyCommentOrNoSignInSendNothing() {
        // No user is saved yet, so the first click must lead to sign-in before any text check.
        CollegeCommentActivity activity = open();
        activity.findViewById(R.id.send_comment).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeLoginActivity.class.getName(), started.getComponent().getClassName());

        UserInfo user = new UserInfo();
        user.setUserId("u1003");
        UserConfig.getInstance().saveUserInfo(user);
        ((EditText) activity.findViewById(R.id.comment_edit)).setText("   ");
        activity.findViewById(R.id.send_comment).performClick();
        assertEquals(activity.getString(R.string.comment_cannot_void), ShadowToast.getTextOfLatestToast());
        // A null last request shows that neither attempt sent request 311.
        assertEquals(null, srv.lastRequest(311));
    }

    @Test
    public void emojiFromThePanelGoesIntoTheComment() {
        CollegeCommentActivity activity = open();
        assertShown(activity.findViewById(R.id.emojicon_btn));
        activity.findViewById(R.id.emojicon_btn).performClick();
        // Idling the main looper runs the posted visibility changes before the panel is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity.findViewById(R.id.emotion_layout));
        GridView emoji = (GridView) activity.getSupportFragmentManager().findFragmentById(R.id.emotion_fragment).getView();
        // Clicking position 0 of the emoji grid inserts that entry; the box started empty, so its
        // text is that single emoji, stored as a surrogate pair.
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        assertEquals("\uD83D\uDE00", ((EditText) activity.findViewById(R.id.comment_edit)).getText().toString());

        assertShown(activity.findViewById(R.id.keybord_btn));
        // The keyboard button swaps back: the emoji button returns and the panel is no longer
        // shown.
        activity.findViewById(R.id.keybord_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity.findViewById(R.id.emojicon_btn));
        assertTrue(!activity.findViewById(R.id.emotion_layout).isShown());
    }
}
