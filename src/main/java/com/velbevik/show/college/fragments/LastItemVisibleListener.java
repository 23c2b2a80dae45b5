/*
 * Forwards the pull-to-refresh widget's last-item-visible callback to the fragment's checkLoadMore
 * and keeps no state of its own.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final CollegeLectureFragment fragment;

    LastItemVisibleListener(CollegeLectureFragment collegeLectureFragment) {
        this.fragment = collegeLectureFragment;
    }

    @Override
    public void onLastItemVisible() {
        this.fragment.checkLoadMore();
    }
}
