/*
 * Runs with the reply to a comment request. It first hides the progress indicator, then takes one
 * of three outcomes: it returns the result to the caller and closes the editor, it toasts the
 * server's own error message, or it toasts a generic failure.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.AddCommentRes;

/**
 * Reply to addComment. On success the new comment's id, text and the nickname it answers go
 * back to the caller (request 2310) and the editor closes.
 */
class AddCommentResultRunnable implements Runnable {

    final CollegeCommentActivity activity;
    private final int status;
    private final Object response;

    AddCommentResultRunnable(CollegeCommentActivity activity, int status, Object response) {
        this.activity = activity;
        this.status = status;
        this.response = response;
    }

    @Override
    public void run() {
        activity.hideProgress();
        AddCommentRes res = (AddCommentRes) response;
        // Success needs HTTP 200, a parsed reply and code 1. A 200 reply with any other code drops
        // to the error branches, so the editor stays open.
        if (status == 200 && res != null && res.getCode() == 1) {
            Toast.makeText(activity, R.string.comment_success, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("extra_college_commentid", res.getCommentid());
            // The text is read from the editor as it is when the reply arrives, not taken from the
            // reply.
            intent.putExtra("extra_college_content", activity.commentEdit.getText().toString());
            intent.putExtra("extra_college_nickname", activity.nickname);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (res != null && res.getErrMsg() != null && res.getErrMsg().length() != 0) {
            Toast.makeText(activity, res.getErrMsg(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.comment_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
