package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.database.ChatDataHelper;
import com.velbevik.show.server.data.ChatMsgInfo;
import com.velbevik.show.server.data.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The private chat and the chat list as the message centre opens them: the conversation is read
 * back from the local store, oldest first, and the chat list shows the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() {
        UserInfo me = new UserInfo();
        me.setUserId("u1002");
        UserConfig.getInstance().saveUserInfo(me);
        save("m1", 1000, 1, "Hi Mia");
        save("m2", 2000, 0, "Hi Lily");
    }

    @After
    public void tearDown() {
        UserConfig.getInstance().logout();
    }

    private static void save(String id, long time, int direction, String text) {
        ChatMsgInfo msg = new ChatMsgInfo();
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
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.messages.size());
        assertEquals("Hi Mia", activity.messages.get(0).getMsg());
        assertEquals("Hi Lily", activity.messages.get(1).getMsg());
        // the safety tip under the title keeps clear of the messages
        View root = activity.findViewById(R.id.safe_tip).getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.safe_tip).getVisibility());
        assertTrue(activity.findViewById(R.id.listview).getTop() >= activity.findViewById(R.id.safe_tip).getBottom());
    }

    @Test
    public void chatListShowsTheConversation() {
        ChatUserListActivity activity = Robolectric.buildActivity(ChatUserListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatUserListActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.chatList.size());
        assertEquals("u1001", activity.chatList.get(0).getTargetId());
    }
}
