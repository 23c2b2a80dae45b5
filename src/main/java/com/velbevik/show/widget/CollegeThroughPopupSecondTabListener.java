/*
 * Selects tab index 1 of the popup's tabs on click, the counterpart of the first-tab listener's
 * index 0.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeThroughPopupSecondTabListener implements android.view.View.OnClickListener {
    final CollegeThroughPopupView throughPopup;

    CollegeThroughPopupSecondTabListener(CollegeThroughPopupView collegeThroughPopupView) {
        throughPopup = collegeThroughPopupView;
    }

    @Override
    public void onClick(View view) {
        throughPopup.tabs.selectTab(1);
    }
}
