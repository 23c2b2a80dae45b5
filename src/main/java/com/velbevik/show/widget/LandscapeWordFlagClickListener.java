/*
 * Selects a word by position outside edit mode. It stores the position as applied, turns
 * applyEnabled off, highlights this item and, if a feature listener is set, reports the position
 * and flag to it.
 */
package com.velbevik.show.widget;

import android.view.View;

class LandscapeWordFlagClickListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;
    private final boolean flag;
    private final LandscapeBottomItem bottomItem;
    private final int position;

    LandscapeWordFlagClickListener(LandscapeBottomBar landscapeBottomBar, int i,
            LandscapeBottomItem bottomItem, boolean flag) {
        this.landscapeBar = landscapeBottomBar;
        this.position = i;
        this.bottomItem = bottomItem;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        if (!this.landscapeBar.editMode) {
            // The remove listener compares this stored position with the removed index to detect
            // that the applied word was removed.
            this.landscapeBar.applyWordId = this.position;
            this.landscapeBar.applyEnabled = false;
            this.landscapeBar.clearWordSelection();
            this.bottomItem.showSelected();
            if (this.landscapeBar.featureListener != null) {
                this.landscapeBar.featureListener.onWordSelected(this.position, this.flag);
            }
        }
    }
}
