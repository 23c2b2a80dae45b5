/*
 * Shows the feedback timeout message as a short toast on FeedbackActivity. Because it builds a
 * Toast, it must run on a thread with a Looper, such as the UI thread.
 */
package com.velbevik.show.setting;

import android.widget.Toast;
import com.velbevik.show.R;

class FeedbackErrorRunnable implements Runnable {
    final FeedbackActivity activity;

    FeedbackErrorRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.feedback_nt_timeout, Toast.LENGTH_SHORT).show();
    }
}
