/*
 * Passes pull-to-refresh events to the probation activity's onPullRefresh, keeping the top and
 * bottom flags that tell which end triggered the pull.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class ProbationRefreshListener implements PullToRefreshBase.OnRefreshListener {
    ProbationRefreshListener(CollegeProbationActivity activity) {
        this.activity = activity;
    }

    final CollegeProbationActivity activity;

    @Override
    public void onRefresh(boolean top, boolean bottom) {
        activity.onPullRefresh(top, bottom);

    }
}
