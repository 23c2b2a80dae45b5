/*
 * Handles a click on one of the landscape bottom bar's two tabs. It marks this tab selected and
 * the other not, notifies the feature listener if one is set, then always hides the mosaic bar.
 */
package com.velbevik.show.widget;

import android.view.View;
import android.widget.TextView;

class TabClickListener implements View.OnClickListener {
   
    final LandscapeBottomBar owner;
    private final TextView selectedTab;
    private final TextView otherTab;
    
    TabClickListener(LandscapeBottomBar bottomBar,TextView selected,TextView other) {
        owner = bottomBar;
        selectedTab = selected;
        otherTab = other;
    }
    
    @Override
    public void onClick(View view) {
        selectedTab.setSelected(true);
        otherTab.setSelected(false);
        if(owner.featureListener != null)
            owner.featureListener.onTabSelected();
        owner.hideMosaicBar();
    }
}
