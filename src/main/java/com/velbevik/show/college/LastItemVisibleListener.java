package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

/**
 * When the last floor shows, the next page of floors is asked for.
 */
class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final CollegeArticleSectionActivity activity;

    LastItemVisibleListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.loadNextSections();
    }
}
