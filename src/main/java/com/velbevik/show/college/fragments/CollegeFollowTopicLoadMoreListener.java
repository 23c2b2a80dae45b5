/*
 * Forwards the list's last-item-visible callback to the follow-topic fragment, whose
 * loadMoreIfNeeded decides whether another page is requested.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class CollegeFollowTopicLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final CollegeFollowTopicFragment owner;

    CollegeFollowTopicLoadMoreListener(CollegeFollowTopicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLastItemVisible() {
        this.owner.loadMoreIfNeeded();
    }
}
