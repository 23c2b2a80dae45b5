/*
 * Applies a frame item from the list outside edit mode. It records the position as the applied
 * frame, turns applyEnabled off, moves the highlight to this item and passes the frame info to the
 * feature listener.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.server.data.GetWordItemInfo;

class LandscapeFrameClickListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;
    private final GetWordItemInfo frameInfo;
    private final int position;
    private final LandscapeFrameItem frameItem;

    LandscapeFrameClickListener(LandscapeBottomBar landscapeBottomBar, int i,
            LandscapeFrameItem frameItem, GetWordItemInfo frameInfo) {
        this.landscapeBar = landscapeBottomBar;
        this.position = i;
        this.frameItem = frameItem;
        this.frameInfo = frameInfo;
    }

    @Override
    public void onClick(View v) {
        // In edit mode the click changes nothing.
        if (!this.landscapeBar.editMode) {
            // The remove listener compares this stored position with the removed index to learn
            // whether the applied frame was removed.
            this.landscapeBar.applyFrameId = this.position;
            this.landscapeBar.applyEnabled = false;
            this.landscapeBar.clearFrameSelection();
            this.frameItem.showSelected();
            if (this.landscapeBar.featureListener != null) {
                this.landscapeBar.featureListener.onFrameItemSelected(this.frameInfo);
            }
        }
    }
}
