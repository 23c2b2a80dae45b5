/*
 * Closes the popup's tabs on click by calling tabs.close(); no other popup state is touched here.
 */
package com.velbevik.show.widget;

import android.view.View;

class CollegeThroughPopupCloseListener implements android.view.View.OnClickListener {
    final CollegeThroughPopupView throughPopup;

    CollegeThroughPopupCloseListener(CollegeThroughPopupView collegeThroughPopupView) {
        throughPopup = collegeThroughPopupView;
    }

    @Override
    public void onClick(View view) {
        throughPopup.tabs.close();
    }
}
