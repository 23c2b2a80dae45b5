/*
 * Drives the message centre through intents that carry a new-chat count and a new-notice count,
 * then reads its two badges and taps its entries. Every test builds the screen through open, so
 * each one starts from a fully set-up activity with both counts given.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static com.velbevik.show.Shown.assertShown;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbevik.show.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message centre as the personal page opens it: each entry shows its count of new items
 * (over 99 as "99+", none hidden) and opens its list.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeMessageActivityTest {

    /**
     * Both counts travel as int extras, under the keys the personal page passes. setup() runs
     * create, start and resume, so the badge and entry views exist before the caller looks them
     * up.
     */
    private CollegeMessageActivity open(int chats, int notices) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollegeMessageActivity.class);
        intent.putExtra("college_new_notice_num", notices);
        intent.putExtra("college_new_chat_num", chats);
        return Robolectric.buildActivity(CollegeMessageActivity.class, intent).setup().get();
    }

    @Test
    public void badgesShowTheCountsAndEntriesOpenTheirLists() {
        // The counts are chosen so that 120 chats is above the 99 cap and must read 99+, while 5
        // notices fit and show as the plain number.
        CollegeMessageActivity activity = open(120, 5);
        TextView chatNum = (TextView) activity.findViewById(R.id.chat_num);
        TextView noticeNum = (TextView) activity.findViewById(R.id.notice_num);
        assertEquals(View.VISIBLE, chatNum.getVisibility());
        assertEquals("99+", chatNum.getText().toString());
        assertEquals("5", noticeNum.getText().toString());

        assertShown(activity.findViewById(R.id.notice_item));
        activity.findViewById(R.id.notice_item).performClick();
        // getNextStartedActivity removes the intent it returns, so the chat-entry check below
        // reads only the intent started by the chat tap.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("extra_college_messagenum", 0));
        // Opening the notice list hides its badge.
        assertEquals(View.GONE, noticeNum.getVisibility());

        assertShown(activity.findViewById(R.id.chat_item));
        activity.findViewById(R.id.chat_item).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatUserListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void noNewItemsHideTheBadges() {
        // Zero for both counts is the case where neither badge may show.
        CollegeMessageActivity activity = open(0, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.chat_num).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.notice_num).getVisibility());
    }
}
