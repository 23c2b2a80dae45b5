/*
 * Dismisses the resend dialog without resending anything. A missing dialog makes the tap do
 * nothing.
 */
package com.velbevik.show.college;

import android.view.View;

class HideEmojiClickListener implements View.OnClickListener {
    final ChatActivity activity;

    HideEmojiClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View view) {
        if (null != this.activity.resendDialog) {
        	this.activity.resendDialog.setVisibility(View.GONE);
        }
    }
}
