/*
 * Passes the pull-to-refresh callback to the personal fragment's handleRefreshResult with both
 * flags unchanged, so that method decides what a refresh does.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class CollegePersonalRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final CollegePersonalFragment owner;

    CollegePersonalRefreshListener(CollegePersonalFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(boolean headerVisible, boolean footerVisible) {
        this.owner.handleRefreshResult(headerVisible, footerVisible);
    }
}
