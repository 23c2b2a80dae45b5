/*
 * Resets the landscape bar through the feature listener. It clears the word, filter, mosaic type
 * and frame selections, reselects the first mosaic type and restores its small icon.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.R;

class MosaicResetClickListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;

    MosaicResetClickListener(LandscapeBottomBar landscapeBottomBar) {
        this.landscapeBar = landscapeBottomBar;
    }

    @Override
    public void onClick(View v) {
        // 重置所有选项
        if (this.landscapeBar.featureListener != null) {
            // When no feature listener is set nothing happens, not even the view resets.
            this.landscapeBar.featureListener.onMosaicReset();
            this.landscapeBar.clearWordSelection();
            this.landscapeBar.clearFilterSelection();
            this.landscapeBar.clearMosaicTypeSelection();
            this.landscapeBar.clearFrameSelection();

            // The first type (icon_mosaic01) is reselected when the layout holds any child.
            if (this.landscapeBar.mosaicTypeLayout != null
                    && this.landscapeBar.mosaicTypeLayout.getChildCount() > 0) {
                ((MosaicTypeItem) this.landscapeBar.mosaicTypeLayout.getChildAt(0)).showSelected();
            }

            // The icon matches the first type reselected above.
            this.landscapeBar.selectedMosaicIcon.setImageResource(R.drawable.icon_mosaic01_small);
        }
    }
}
