/*
 * Click handler that passes each tap on its view to the owning CollegeCommentActivity's
 * confirmExit and keeps no state of its own.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Back asks before dropping typed text.
 */
class CommentBackClickListener implements View.OnClickListener {

    final CollegeCommentActivity activity;

    CommentBackClickListener(CollegeCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmExit();
    }
}
