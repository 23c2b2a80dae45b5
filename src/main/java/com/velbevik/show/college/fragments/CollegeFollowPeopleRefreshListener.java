/*
 * Passes the pull-to-refresh callback to the follow-people fragment's handleResult with both flags
 * unchanged, so what a refresh does is decided entirely by that method.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class CollegeFollowPeopleRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final CollegeFollowPeopleFragment owner;

    CollegeFollowPeopleRefreshListener(CollegeFollowPeopleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(boolean headerVisible, boolean footerVisible) {
        this.owner.handleResult(headerVisible, footerVisible);
    }
}
