package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;

/**
 * Sends the comment; a user who is not logged in is sent to login first.
 */
class SendCommentClickListener implements View.OnClickListener {

    final CollegeCommentActivity activity;

    SendCommentClickListener(CollegeCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (UserConfig.getInstance().isLoggedIn()) {
            activity.submitComment();
        } else {
            activity.openLogin();
        }
    }
}
