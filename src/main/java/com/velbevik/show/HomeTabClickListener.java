/*
 * Switches the theme pager to its first page, index 0, when the home tab is tapped, with no
 * throttle.
 */
package com.velbevik.show;

import android.view.View;

class HomeTabClickListener implements View.OnClickListener {
    HomeTabClickListener(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.themePager.setCurrentItem(0);
    }
    
    final StartActivity activity;
}
