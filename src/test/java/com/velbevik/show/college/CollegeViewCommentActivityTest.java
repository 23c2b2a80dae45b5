/*
 * Opens the comment notice view in two ways. One notice is built in the test and passed as an
 * extra; the other comes from the notice list after a real comment is sent to the local server.
 * The first test checks the comment and author shown and the intent that Reply starts. The second
 * checks that the answer appears under the commented floor once the screen's own fetch returns.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AddCommentParam;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.MessageInfo;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.LocalServer;

/**
 * A notice as the notice list opens it: a comment notice shows the comment and its author, and
 * replying opens the comment editor aimed at that comment.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeViewCommentActivityTest {

    @Test
    public void commentNoticeShowsTheCommentAndIsAnswered() {
        // The notice's author is the person a reply goes to.
        AuthorInfo author = new AuthorInfo();
        author.setUserid("u1002");
        author.setNickname("Mia");
        MessageInfo notice = new MessageInfo();
        notice.setCid("c101");
        notice.setCtype(201);
        notice.setType(1);
        notice.setSectionid(-1);
        notice.setCommentid("cm7");
        notice.setTitle("Five-minute morning makeup");
        notice.setContent("Which brush?");
        notice.setAdddate("20150310140000");
        notice.setAuthor(author);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeViewCommentActivity.class);
        // The notice travels whole as an extra, so MessageInfo must be Parcelable or Serializable
        // for this put to compile.
        intent.putExtra("extra_college_messageinfo", notice);
        CollegeViewCommentActivity activity = Robolectric.buildActivity(CollegeViewCommentActivity.class, intent).setup().get();

        assertEquals("Mia", ((TextView) activity.findViewById(R.id.comment_author_name)).getText().toString());
        assertEquals("Which brush?", ((TextView) activity.findViewById(R.id.comment_content)).getText().toString());
        // Reply aims at cm7 and Mia, the comment and the author the notice carries.
        activity.findViewById(R.id.comment_reply).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cm7", started.getStringExtra("extra_college_commentid"));
        assertEquals("Mia", started.getStringExtra("extra_college_nickname"));
    }

    @Test
    public void replyNoticeShowsTheAnswerUnderItsFloor() throws Exception {
        // This test starts its own server and stops it in finally, since the first test runs
        // without one.
        LocalServer srv = LocalServer.start();
        try {
            UserInfo lily = new UserInfo();
            lily.setUserId("u1001");
            // Lily is signed in, so the notice list fetched below is hers.
            UserConfig.getInstance().saveUserInfo(lily);
            // Mia answers on Lily's first floor; Lily opens the notice from her notice list
            AddCommentParam comment = new AddCommentParam(RuntimeEnvironment.getApplication());
            comment.setCid("c101");
            comment.setSectionid(1);
            comment.setUserid("u1002");
            comment.setContent("Lovely look");
            RPCClient.getInstance().addComment(comment, null);
            assertTrue(srv.awaitRequest(311, 5000));
            // The notice list is built only after the comment is recorded.
            final EventActivity events = Robolectric.buildActivity(EventActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), EventActivity.class)).setup().get();
            CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !events.messages.isEmpty();
                }
            });
            ListView list = ((PullToRefreshListView) events.findViewById(R.id.event_listview)).getRefreshableView();
            // The position equals the header count, so the tap hits the first notice below any
            // headers.
            list.performItemClick(null, list.getHeaderViewsCount(), 0);
            // The intent the list starts is used unchanged, so the screen gets exactly the extras
            // the list sends.
            Intent intent = shadowOf(events).getNextStartedActivity();

            final CollegeViewCommentActivity activity = Robolectric.buildActivity(CollegeViewCommentActivity.class, intent).setup().get();
            // The screen asks for the floor with request 324.
            assertTrue(srv.awaitRequest(324, 5000));
            CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    View answer = activity.findViewById(R.id.college_course_section_comment_item);
                    // Polls until the floor title shows and the answer's text is filled.
                    return activity.findViewById(R.id.floor_title_layout).getVisibility() == View.VISIBLE
                            && ((TextView) answer.findViewById(R.id.comment_content)).getText().length() > 0;
                }
            });
            View answer = activity.findViewById(R.id.college_course_section_comment_item);
            assertEquals(View.VISIBLE, answer.getVisibility());
            // endsWith accepts any text before the answer itself.
            assertTrue(((TextView) answer.findViewById(R.id.comment_content)).getText().toString().endsWith("Lovely look"));
        } finally {
            srv.stop();
            UserConfig.getInstance().logout();
        }
    }
}
