/*
 * Throttled click handler for the main beautify action. After the shared 750 ms check, a true
 * checkArmVersion result stops the tap; otherwise openBeautify runs.
 */
package com.velbevik.show;

import android.view.View;

import java.util.Calendar;

class PrimaryActionClickListener implements View.OnClickListener {
    PrimaryActionClickListener(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        if ((curTime - activity.pendingDownloadId) < 750L) {
            return;
        }
        activity.pendingDownloadId = curTime;
        // The tap time is recorded before the ARM check, so a refused tap still starts a new 750
        // ms window.
        if (activity.checkArmVersion()) {
            return;
        }
        activity.openBeautify();
    }
    
    final StartActivity activity;
}
