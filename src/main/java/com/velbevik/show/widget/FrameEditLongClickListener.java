/*
 * A long press switches the landscape bar into frame edit mode. It returns true to consume the
 * press, so no ordinary click follows.
 */
package com.velbevik.show.widget;

import android.view.View;

class FrameEditLongClickListener implements View.OnLongClickListener {
    final LandscapeBottomBar landscapeBar;

    FrameEditLongClickListener(LandscapeBottomBar landscapeBottomBar) {
        this.landscapeBar = landscapeBottomBar;
    }

    @Override
    public boolean onLongClick(View v) {
        this.landscapeBar.setFrameEditMode(true);
        return true;
    }
}
