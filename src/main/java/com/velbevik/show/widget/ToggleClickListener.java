/*
 * Toggles the landscape bar's mosaic bar: it hides the bar when its animation view is shown and
 * shows it otherwise.
 */
package com.velbevik.show.widget;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final LandscapeBottomBar owner;
    
    ToggleClickListener(LandscapeBottomBar bottomBar) {
        owner = bottomBar;
    }

    public void onClick(View view) {
        if(owner.mosaicTypeAnimation.isShown())
            owner.hideMosaicBar();
        else
            owner.showMosaicBar();
    }
}
