/*
 * Throttled handler that starts self capture after the shared 750 ms check and the ARM check. When
 * cameraBgView is visible, it first queues handler message 8 after 2000 ms.
 */
package com.velbevik.show;

import android.view.View;

import java.util.Calendar;

class ThrottledRetryClickListener implements View.OnClickListener {
    ThrottledRetryClickListener(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        if ((curTime - activity.pendingDownloadId) < 750L) {
            return;
        }
        activity.pendingDownloadId = curTime;
        
        // forward is never changed, so startSelfCapture always receives false.
        boolean forward = false;
        if (activity.checkArmVersion()) {
            return;
        }
        if (activity.cameraBgView.getVisibility() == View.VISIBLE) {
            // The delayed message is queued before capture starts.
            activity.handler.sendEmptyMessageDelayed(8, 2000);
        }
        activity.startSelfCapture(forward);
    }
    
    final StartActivity activity;
}
