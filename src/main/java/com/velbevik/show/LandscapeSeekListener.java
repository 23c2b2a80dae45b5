package com.velbevik.show;

import com.velbevik.show.view.ScrollBar;

class LandscapeSeekListener implements ScrollBar.OnSeekListener {

    final LandscapeActivity activity;

    LandscapeSeekListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    /**
     * Every seek step shows the text dialog for that progress and returns true.
     */
    @Override
    public boolean onSeek(int progress) {
        activity.showTextDialog(progress);
        return true;
    }
}
