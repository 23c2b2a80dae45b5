/*
 * Throttled click handler that logs an analytics event and opens the feedback screen for a result.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.setting.FeedbackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class FeedbackClickListener implements View.OnClickListener {
    FeedbackClickListener(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        // Uses the same 750 ms window on pendingDownloadId as the other home listeners, so a tap
        // less than 750 ms after any accepted tap is ignored. The time is stored only once a tap
        // passes.
        if ((curTime - activity.pendingDownloadId) < 750L) {
            return;
        }
        activity.pendingDownloadId = curTime;
        MobclickAgent.onEvent(activity, "overall_talk");
        Intent feedbackIntent = new Intent(activity, FeedbackActivity.class);
        // The result returns to the activity under request code 278.
        activity.startActivityForResult(feedbackIntent, 278);
    }
    
    final StartActivity activity;
}
