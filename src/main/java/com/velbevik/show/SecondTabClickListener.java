/*
 * Moves the theme pager to its second page, index 1, when the tab is tapped, with no throttle.
 */
package com.velbevik.show;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    SecondTabClickListener(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.themePager.setCurrentItem(1);
    }
    
    final StartActivity activity;
}
