package com.velbevik.show.college;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velbevik.show.UserConfig;

/**
 * The keyboard's send key sends the comment, or opens login for a user who is not logged in.
 */
class CommentEditorActionListener implements TextView.OnEditorActionListener {

    final CollegeCommentActivity activity;

    CommentEditorActionListener(CollegeCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (UserConfig.getInstance().isLoggedIn()) {
                activity.submitComment();
            } else {
                activity.openLogin();
            }
            return true;
        }
        return false;
    }
}
