/*
 * On click, hides the activity's popView with GONE, so it also leaves the layout instead of just
 * becoming invisible.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleDownloadedHideBarListener implements View.OnClickListener {
    PuzzleDownloadedHideBarListener(PuzzleDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popView.setVisibility(View.GONE);
    }

    private final PuzzleDownloadedActivity activity;
}
