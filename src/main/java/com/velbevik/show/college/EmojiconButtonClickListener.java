/*
 * Counterpart of CommentEditClickListener. It hides the emoji button, shows the keyboard button
 * and calls setChatCursor(true) on CollegeCommentActivity, which owns all three.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Swaps the keyboard for the emoji panel.
 */
class EmojiconButtonClickListener implements View.OnClickListener {

    final CollegeCommentActivity activity;

    EmojiconButtonClickListener(CollegeCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emojiconBtn.setVisibility(View.GONE);
        activity.keyboardBtn.setVisibility(View.VISIBLE);
        activity.setChatCursor(true);
    }
}
