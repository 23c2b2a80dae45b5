/*
 * Throttled click handler that logs the puzzle event, clears the new-puzzle flag and opens the
 * puzzle screen with false.
 */
package com.velbevik.show;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class PuzzleClickListener implements View.OnClickListener {
    PuzzleClickListener(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        // Uses the same shared 750 ms window, so a tap 300 ms after any accepted tap returns with
        // nothing logged or changed.
        if ((curTime - activity.pendingDownloadId) < 750L) {
            return;
        }
        activity.pendingDownloadId = curTime;
        MobclickAgent.onEvent(activity, "overall_pintu");
        Config.getInstance().setIsNewPuzzle(false);
        activity.openPuzzle(false);
    }
    
    final StartActivity activity;
}
