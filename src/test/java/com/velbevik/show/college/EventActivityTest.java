/*
 * Checks the notice list of EventActivity against a local server. Another user's comment on topic
 * c101 creates a notice, and the opened screen asks for page 1 with request 321. Once the
 * asynchronous reply is listed, the first notice is marked new and any second one is not. Clicking
 * the first data row starts CollegeViewCommentActivity with that notice.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AddCommentParam;
import com.velbevik.show.server.data.MessageInfo;
import com.velbevik.show.server.data.UserInfo;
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
 * The notices as the message centre opens them: the first page is listed, the newest ones marked
 * new, and a notice opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    /**
     * Started before each test and stopped after it, so each test sees a fresh server and its own
     * request log.
     */
    private LocalServer srv;

    @Before
    public void setUp() {
        srv = LocalServer.start();
        UserInfo user = new UserInfo();
        user.setUserId("u1001");
        // The saved user u1001 is the one whose notices the screen asks for.
        UserConfig.getInstance().saveUserInfo(user);
    }

    @After
    public void tearDown() {
        srv.stop();
        // Logging out after each test keeps the saved user from leaking into the next one.
        UserConfig.getInstance().logout();
    }

    @Test
    public void noticesAreListedAndOpen() throws Exception {
        // Mia answers on Lily's topic: Lily gets a notice.
        AddCommentParam comment = new AddCommentParam(RuntimeEnvironment.getApplication());
        comment.setCid("c101");
        comment.setSectionid(1);
        comment.setUserid("u1002");
        comment.setContent("Lovely look");
        RPCClient.getInstance().addComment(comment, null);
        // The test goes on only after the server has seen request 311, so the notice exists before
        // the screen asks for it.
        assertTrue(srv.awaitRequest(311, 5000));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class);
        // With a count of 1, only index 0 should carry the new mark, which the checks below
        // expect.
        intent.putExtra("extra_college_messagenum", 1);
        final EventActivity activity = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        assertTrue(srv.awaitRequest(321, 5000));
        assertEquals("1", srv.lastRequest(321).param("page"));
        // The reply arrives off the main thread, so the list is polled until it fills.
        CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.messages.isEmpty();
            }
        });
        assertTrue(activity.messages.get(0).isNew());
        if (activity.messages.size() > 1) {
            assertTrue(!activity.messages.get(1).isNew());
        }
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.event_listview)).getRefreshableView();
        // The pull-to-refresh list puts header views ahead of the data, so position
        // getHeaderViewsCount() is the first notice.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, first);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeViewCommentActivity.class.getName(), started.getComponent().getClassName());
        MessageInfo sent = started.getParcelableExtra("extra_college_messageinfo");
        assertEquals(activity.messages.get(0).getCid(), sent.getCid());
    }
}
