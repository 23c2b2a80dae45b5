/*
 * Logs a "school-chat-report" analytics event, closes the report panel if it is on screen, and
 * then shows the report dialog, which the two hide-report listeners later dismiss.
 */
package com.velbevik.show.college;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ReportClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ReportClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View view) {
    	MobclickAgent.onEvent(this.activity, "school-chat-report");
        if (this.activity.reportLayout != null && this.activity.reportLayout.isShown()) {
        	this.activity.hideReportPanel();
        }
        if (null != this.activity.reportDialog) {
        	this.activity.reportDialog.setVisibility(View.VISIBLE);
        }
    }
}
