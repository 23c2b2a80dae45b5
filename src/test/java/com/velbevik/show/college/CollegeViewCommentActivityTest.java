package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A notice as the notice list opens it: a comment notice shows the comment and its author, and
 * replying opens the comment editor aimed at that comment.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegeViewCommentActivityTest {

    @Test
    public void commentNoticeShowsTheCommentAndIsAnswered() {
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
        intent.putExtra("extra_college_messageinfo", notice);
        CollegeViewCommentActivity activity = Robolectric.buildActivity(CollegeViewCommentActivity.class, intent).setup().get();

        assertEquals("Mia", ((TextView) activity.findViewById(R.id.comment_author_name)).getText().toString());
        assertEquals("Which brush?", ((TextView) activity.findViewById(R.id.comment_content)).getText().toString());
        activity.findViewById(R.id.comment_reply).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollegeCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cm7", started.getStringExtra("extra_college_commentid"));
        assertEquals("Mia", started.getStringExtra("extra_college_nickname"));
    }
}
