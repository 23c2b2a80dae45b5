/*
 * Hides the keyboard button and shows the emoji button again, then calls setChatCursor(false) on
 * CollegeCommentActivity.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Swaps the emoji panel for the keyboard.
 */
class KeyboardButtonClickListener implements View.OnClickListener {

    final CollegeCommentActivity activity;

    KeyboardButtonClickListener(CollegeCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The two buttons switch places, so only one of them shows at a time.
        activity.emojiconBtn.setVisibility(View.VISIBLE);
        activity.keyboardBtn.setVisibility(View.GONE);
        activity.setChatCursor(false);
    }
}
