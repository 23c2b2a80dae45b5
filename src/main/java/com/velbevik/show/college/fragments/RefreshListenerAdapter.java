/*
 * Forwards the pull-to-refresh widget's refresh callback to the fragment's handlePullEvent,
 * passing the fromStart and fromEnd flags through unchanged.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class RefreshListenerAdapter implements PullToRefreshBase.OnRefreshListener {
    final CollegeLectureFragment fragment;

    RefreshListenerAdapter(CollegeLectureFragment collegeLectureFragment) {
        this.fragment = collegeLectureFragment;
    }

    @Override
    public void onRefresh(boolean fromStart, boolean fromEnd) {
        this.fragment.handlePullEvent(fromStart, fromEnd);
    }
}
