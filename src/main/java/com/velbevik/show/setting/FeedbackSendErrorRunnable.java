/*
 * Shows the same timeout toast as FeedbackErrorRunnable, but on FeedbackSendActivity. It too needs
 * a thread with a Looper, such as the UI thread.
 */
package com.velbevik.show.setting;

import android.widget.Toast;
import com.velbevik.show.R;

class FeedbackSendErrorRunnable implements Runnable {
    final FeedbackSendActivity activity;

    FeedbackSendErrorRunnable(FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.feedback_nt_timeout, Toast.LENGTH_SHORT).show();
    }
}
