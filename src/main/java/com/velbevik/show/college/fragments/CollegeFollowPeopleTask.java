/*
 * Applies a follow-list response to the owning fragment as a Runnable. It first ends any running
 * refresh animation, then on status 200 with code 1 replaces the follows on page 1 or appends them
 * on later pages and refreshes the adapter. Any other outcome on a later page steps the page
 * counter back by one.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.FollowInfo;
import com.velbevik.show.server.data.FollowsRes;

import java.util.List;

class CollegeFollowPeopleTask implements Runnable {
    private final int status;
    private final Object result;
    final CollegeFollowPeopleFragment owner;

    CollegeFollowPeopleTask(CollegeFollowPeopleFragment owner, int status, Object result) {
        this.owner = owner;
        this.status = status;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.owner.followListView.isRefreshing()) {
            this.owner.followListView.onRefreshComplete();
        }
        boolean success = false;
        if (this.status == 200) {
            FollowsRes data = (FollowsRes) this.result;
            if (data != null && data.getCode() == 1) {
                success = true;
                List<FollowInfo> follows = data.getList();
                // A code-1 reply with a null or empty list still counts as success, so the page
                // counter is kept and the adapter is not touched.
                if (follows != null && !follows.isEmpty()) {
                    if (this.owner.page == 1) {
                        this.owner.follows.clear();
                    }
                    this.owner.follows.addAll(follows);
                    this.owner.refreshAdapter();
                }
            }
        }
        // Example: a failed load of page 3 leaves page at 2; page 1 is never decremented, so the
        // counter cannot drop to 0.
        if (!success && this.owner.page != 1) {
            CollegeFollowPeopleFragment collegeFollowPeopleFragment = this.owner;
            collegeFollowPeopleFragment.page = collegeFollowPeopleFragment.page - 1;
        }
    }
}
