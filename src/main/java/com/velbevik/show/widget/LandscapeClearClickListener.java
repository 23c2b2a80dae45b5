/*
 * Clears all edits on the landscape bar. It records a tracking event and tells the feature
 * listener to clear, then resets the word, filter, mosaic type and frame selections and the mosaic
 * icon.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.R;

class LandscapeClearClickListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;

    LandscapeClearClickListener(LandscapeBottomBar landscapeBottomBar) {
        this.landscapeBar = landscapeBottomBar;
    }

    @Override
    public void onClick(View v) {
        this.landscapeBar.trackSavePhoto();

        this.landscapeBar.featureListener.onClear();
        this.landscapeBar.clearWordSelection();
        this.landscapeBar.clearFilterSelection();
        this.landscapeBar.clearMosaicTypeSelection();
        this.landscapeBar.clearFrameSelection();
        // The first type (icon_mosaic01) is reselected when the layout holds any child.
        if (this.landscapeBar.mosaicTypeLayout != null
                && this.landscapeBar.mosaicTypeLayout.getChildCount() > 0) {
            ((MosaicTypeItem) this.landscapeBar.mosaicTypeLayout.getChildAt(0)).showSelected();
        }

        // The small icon goes back to the first mosaic type, matching the item reselected above.
        this.landscapeBar.selectedMosaicIcon.setImageResource(R.drawable.icon_mosaic01_small);
    }
}
