/*
 * Cancelling the send dialog also cancels, through the activity, the feedback request that is
 * still in progress.
 */
package com.velbevik.show.setting;

import android.content.DialogInterface;

class SendCancelListener implements DialogInterface.OnCancelListener {
    final FeedbackSendActivity activity;

    SendCancelListener(FeedbackSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelRequest();
    }
}
