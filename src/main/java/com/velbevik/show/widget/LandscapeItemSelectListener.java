/*
 * Applies a filter. The clicked view's tag holds the filter id, which is stored on the bar, shown
 * as selected on this item and sent to the feature listener.
 */
package com.velbevik.show.widget;

import android.view.View;

class LandscapeItemSelectListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;
    private final LandscapeBottomItem bottomItem;

    LandscapeItemSelectListener(LandscapeBottomBar landscapeBottomBar, LandscapeBottomItem bottomItem) {
        this.landscapeBar = landscapeBottomBar;
        this.bottomItem = bottomItem;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a non-null Integer, or the cast or the unboxing throws.
        this.landscapeBar.applyFilterId = (Integer) v.getTag();
        this.landscapeBar.clearFilterSelection();
        this.bottomItem.showSelected();
        if (this.landscapeBar.featureListener != null) {
            this.landscapeBar.featureListener.onFilterSelected(((Integer) v.getTag()).intValue());
        }
    }
}
