/*
 * Throttled click handler that logs the landscape event and opens the album for the landscape
 * action.
 */
package com.velbevik.show;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class LandscapeClickListener implements View.OnClickListener {
    LandscapeClickListener(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        // A tap 400 ms after the last accepted tap on the shared pendingDownloadId returns here
        // without logging.
        if ((curTime - activity.pendingDownloadId) < 750L) {
            return;
        }
        activity.pendingDownloadId = curTime;
        MobclickAgent.onEvent(activity, "overall_landscape");
        activity.openAlbumForAction();
    }
    
    final StartActivity activity;
}
