/*
 * Hides the report dialog and sends a report on the chat target, with the activity's latest
 * messages, through the socket. Nothing happens when no report dialog exists.
 */
package com.velbevik.show.college;

import android.view.View;

class HideReportAndLoadListener implements View.OnClickListener {
    final ChatActivity activity;

    HideReportAndLoadListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View view) {
        if (null != this.activity.reportDialog) {
        	this.activity.reportDialog.setVisibility(View.GONE);
        	this.activity.socketConfig.report(this.activity.targetId,this.activity.getLastMsgList());
        }
    }
}
