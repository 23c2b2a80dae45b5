/*
 * Click handler that opens the daily makeup screen, guarded by a shared 750 ms throttle and an ARM
 * version check.
 */
package com.velbevik.show;

import android.view.View;

import java.util.Calendar;

class DailyMakeupsClickListener implements View.OnClickListener {
    DailyMakeupsClickListener(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        // pendingDownloadId holds the time of the last accepted tap on any listener that shares
        // it. For example, if the last tap was at 1000 ms, a tap at 1500 ms is dropped because 500
        // < 750.
        if ((curTime - activity.pendingDownloadId) < 750L) {
            return;
        }
        activity.pendingDownloadId = curTime;
        // A true result stops the tap here, and the tap time has already been stored.
        if (activity.checkArmVersion()) {
            return;
        }
        activity.getDailyMakeups();
        activity.openMakeup();
    }
    
    final StartActivity activity;
}
