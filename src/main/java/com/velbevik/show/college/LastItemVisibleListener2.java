/*
 * Loads the next page of topics when the list's last item becomes visible, but only when isMine is
 * false; otherwise nothing happens.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class LastItemVisibleListener2 implements PullToRefreshBase.OnLastItemVisibleListener {

    LastItemVisibleListener2(CollegePersonalActivity activity) {
        this.activity = activity;
    }

    final CollegePersonalActivity activity;

    @Override
    public void onLastItemVisible() {
        if (!activity.isMine) {
            activity.loadMoreTopics();
        }
    }
}
