/*
 * Forwards the list's last-item-visible callback to the personal fragment's loadMore, which
 * decides what is fetched next.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class CollegePersonalLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final CollegePersonalFragment owner;

    CollegePersonalLoadMoreListener(CollegePersonalFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLastItemVisible() {
        this.owner.loadMore();
    }
}
