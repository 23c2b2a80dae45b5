package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

/**
 * Pull events of the floor list: both flags go unchanged to loadWithDirection.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener {

    final CollegeArticleSectionActivity activity;

    RefreshListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(boolean fromStart, boolean fromEnd) {
        activity.loadWithDirection(fromStart, fromEnd);
    }
}
