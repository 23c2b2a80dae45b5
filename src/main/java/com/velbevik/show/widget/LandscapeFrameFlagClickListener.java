/*
 * Selects a frame by position outside edit mode. It records the position as applied, turns
 * applyEnabled off, highlights this item and reports the position and its flag to the feature
 * listener.
 */
package com.velbevik.show.widget;

import android.view.View;

class LandscapeFrameFlagClickListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;
    private final int position;
    private final boolean flag;
    private final LandscapeFrameItem frameItem;

    LandscapeFrameFlagClickListener(LandscapeBottomBar landscapeBottomBar, int i,
            LandscapeFrameItem frameItem, boolean flag) {
        this.landscapeBar = landscapeBottomBar;
        this.position = i;
        this.frameItem = frameItem;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        if (!this.landscapeBar.editMode) {
            this.landscapeBar.applyFrameId = this.position;
            this.landscapeBar.applyEnabled = false;
            this.landscapeBar.clearFrameSelection();
            this.frameItem.showSelected();
            if (this.landscapeBar.featureListener != null) {
                // Unlike the info-based frame click, only the position and flag are passed here,
                // not any frame info.
                this.landscapeBar.featureListener.onFrameSelected(this.position, this.flag);
            }
        }
    }
}
