/*
 * Selects tab index 0 of the popup's tabs on click; the second-tab listener does the same with
 * index 1.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeThroughPopupFirstTabListener implements android.view.View.OnClickListener {
    final CollegeThroughPopupView throughPopup;

    CollegeThroughPopupFirstTabListener(CollegeThroughPopupView collegeThroughPopupView) {
        throughPopup = collegeThroughPopupView;
    }

    @Override
    public void onClick(View view) {
        throughPopup.tabs.selectTab(0);
    }
}
