/*
 * Before each test, a user u1002 is saved in UserConfig and two messages between u1002 and u1001
 * are written to the chat store through the application's ContentResolver. Each chat test opens
 * ChatActivity with a nickname and a target id, then idles the main looper so that the loaded
 * messages reach activity.messages and the list rows. The list test opens ChatUserListActivity
 * over the same stored messages. tearDown logs the user out of the UserConfig singleton.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.velbevik.show.Shown.assertShown;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.database.ChatDataHelper;
import com.velbevik.show.server.data.ChatMsgInfo;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.widget.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The private chat and the chat list as the message centre opens them: the conversation is read
 * back from the local store, oldest first (a peer's message without a sending circle, a failed one
 * of ours with Resend), and the chat list shows the conversation, a row slid open deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() {
        // The saved user id matches the userId that save() puts on every message.
        UserInfo me = new UserInfo();
        me.setUserId("u1002");
        UserConfig.getInstance().saveUserInfo(me);
        // m1 has the earlier time (1000) and m2 the later one (2000), and direction 1 against 0.
        // The tests expect "Hi Mia" at index 0 and "Hi Lily" at index 1.
        save("m1", 1000, 1, "Hi Mia");
        save("m2", 2000, 0, "Hi Lily");
    }

    @After
    public void tearDown() {
        UserConfig.getInstance().logout();
    }

    private static void save(String id, long time, int direction, String text) {
        // This overload stores the message with send state 0.
        save(id, time, direction, text, 0);
    }

    private static void save(String id, long time, int direction, String text, int sendState) {
        ChatMsgInfo msg = new ChatMsgInfo();
        msg.setSendState(sendState);
        msg.setMsgid(id);
        msg.setUserId("u1002");
        msg.setTargetId("u1001");
        msg.setTimestamp(time);
        msg.setDirection(direction);
        msg.setMsg(text);
        ChatDataHelper.saveChatMessage(RuntimeEnvironment.getApplication().getContentResolver(), msg);
    }

    @Test
    public void conversationIsReadBackOldestFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("college_nick_name", "Lily");
        intent.putExtra("college_targetid", "u1001");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Idling the looper lets the messages loaded at startup land before the size is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.messages.size());
        assertEquals("Hi Mia", activity.messages.get(0).getMsg());
        assertEquals("Hi Lily", activity.messages.get(1).getMsg());
        // the safety tip under the title keeps clear of the messages
        View root = activity.findViewById(R.id.safe_tip).getRootView();
        // The root is measured and laid out at exactly 1080 × 1920. Without a layout, getTop and
        // getBottom would both stay 0, and the check below would pass with no real positions.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.safe_tip).getVisibility());
        assertTrue(activity.findViewById(R.id.listview).getTop() >= activity.findViewById(R.id.safe_tip).getBottom());
    }

    /**
     * This helper searches only the rows that are currently laid out, matching each row's
     * chat_content text. It fails with the text in the message when no row matches.
     */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.chat_content);
            if (content != null && text.equals(content.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void failedMessageOffersResend() {
        // With time 3000, m3 sorts after m1 and m2, so it is messages.get(2) below. It is stored
        // with send state 102.
        save("m3", 3000, 0, "Are you there?", 102);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("college_nick_name", "Lily");
        intent.putExtra("college_targetid", "u1001");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
        // The row for "Hi Mia", the direction 1 message, must have no sending view at all.
        assertNull(row(list, "Hi Mia").findViewById(R.id.sending));

        View resend = row(list, "Are you there?").findViewById(R.id.send_fail);
        // The button must be visible, have a size, and carry text if it is a TextView.
        assertShown(resend);
        resend.performClick();
        assertEquals(View.VISIBLE, activity.resendDialog.getVisibility());
        activity.resendDialog.findViewById(R.id.confirm).performClick();
        // The same message m3 must now have send state 100 instead of 102.
        assertEquals(100, activity.messages.get(2).getSendState());
    }

    @Test
    public void chatListShowsTheConversation() {
        ChatUserListActivity activity = Robolectric.buildActivity(ChatUserListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatUserListActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The two stored messages share target u1001, so they count as a single conversation.
        assertEquals(1, activity.chatList.size());
        assertEquals("u1001", activity.chatList.get(0).getTargetId());

        // a swipe to the left slides the row open on its Delete
        View row = activity.listView.getChildAt(0);
        // The touch events are aimed at the vertical middle of the first row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down at x = 280, moves to x = 120 after 50 ms and lifts at 120 after 100
        // ms, which is a 160 px drag to the left.
        activity.listView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, y, 0));
        activity.listView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, y, 0));
        activity.listView.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120, y, 0));
        View delete = row.findViewById(R.id.topic_delete);
        // A scroll offset equal to the button's width means the row has slid fully open.
        assertEquals(delete.getWidth(), row.getScrollX());
        assertShown(delete);
        delete.performClick();
        assertTrue(activity.chatList.isEmpty());
    }
}
