/*
 * Hides the resend dialog and then resends the pending message. If the activity has no resend
 * dialog, neither step runs.
 */
package com.velbevik.show.college;

import android.view.View;

class HideEmojiAndRefreshListener implements View.OnClickListener {
    final ChatActivity activity;

    HideEmojiAndRefreshListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View view) {
        if (null != this.activity.resendDialog) {
        	this.activity.resendDialog.setVisibility(View.GONE);
        	this.activity.resendPendingMessage();
        }
    }
}
