package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

/**
 * When the first floor shows, the floors before it are asked for.
 */
class FirstItemVisibleListener implements PullToRefreshBase.OnFirstItemVisibleListener {

    final CollegeArticleSectionActivity activity;

    FirstItemVisibleListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstItemVisible() {
        activity.loadPreviousSections();
    }
}
