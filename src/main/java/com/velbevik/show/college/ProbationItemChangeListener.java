/*
 * Keeps the probation activity's list of countdown TextViews and passes adapter position changes
 * on to refreshItem.
 */
package com.velbevik.show.college;

import android.widget.TextView;

/**
 * 记录列表中的TextView，并转发位置变化
 */
class ProbationItemChangeListener implements CollegeProbationAdapter.OnItemChangeListener {

    ProbationItemChangeListener(CollegeProbationActivity activity) {
        this.activity = activity;
    }

    final CollegeProbationActivity activity;


    /**
     * 只记录尚未记录过的View
     */
    @Override
    public void onViewAdded(TextView view) {
        // contains compares with equals, so a view handed over again on a later bind is not added
        // a second time.
        if (!activity.countdownViews.contains(view)) {
            activity.countdownViews.add(view);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        activity.refreshItem(position);

    }
}
