/*
 * Switches the mosaic tool to paint. The paint view is marked selected, the clear view unselected,
 * and the feature listener is told.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.widget.TextView;

class MosaicModeClickListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;
    private final TextView clearView;
    private final TextView paintView;

    MosaicModeClickListener(LandscapeBottomBar landscapeBottomBar, TextView paint,
            TextView clear) {
        this.landscapeBar = landscapeBottomBar;
        this.paintView = paint;
        this.clearView = clear;
    }

    @Override
    public void onClick(View v) {
        // Both views are set on each click, so after it the paint view is selected and the clear
        // view is not.
        this.paintView.setSelected(true);
        this.clearView.setSelected(false);
        if (this.landscapeBar.featureListener != null) {
            this.landscapeBar.featureListener.onMosaicPaintSelected();
        }
    }
}
