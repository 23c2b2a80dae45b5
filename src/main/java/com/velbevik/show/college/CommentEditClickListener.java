package com.velbevik.show.college;

import android.view.View;

/**
 * Tapping the text box brings the keyboard back in place of the emoji panel.
 */
class CommentEditClickListener implements View.OnClickListener {

    final CollegeCommentActivity activity;

    CommentEditClickListener(CollegeCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emojiconBtn.setVisibility(View.VISIBLE);
        activity.keyboardBtn.setVisibility(View.GONE);
        activity.setChatCursor(false);
    }
}
