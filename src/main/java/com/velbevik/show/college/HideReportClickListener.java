/*
 * Dismisses the report dialog without sending a report. When the activity has no report dialog,
 * the tap is ignored.
 */
package com.velbevik.show.college;

import android.view.View;

class HideReportClickListener implements View.OnClickListener {
    final ChatActivity activity;

    HideReportClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View view) {
        if (null != this.activity.reportDialog) {
        	this.activity.reportDialog.setVisibility(View.GONE);
        }
    }
}
