package com.velbevik.show;

import com.velbevik.show.view.ScrollBar;

class LandscapeSeekListener implements ScrollBar.OnSeekListener {

    final LandscapeActivity activity;

    LandscapeSeekListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    /**
     * Every seek step blends the filter at that strength and returns true.
     */
    @Override
    public boolean onSeek(int progress) {
        activity.applyFilterAlpha(progress);
        return true;
    }
}
