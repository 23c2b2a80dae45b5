/*
 * Hides the personal page's account background layout and its bottom bar together when the close
 * control is clicked.
 */
package com.velbevik.show.college;

import android.view.View;

class CloseTipClickListener implements View.OnClickListener {

    CloseTipClickListener(CollegePersonalActivity activity) {
        this.activity = activity;
    }

    final CollegePersonalActivity activity;

    @Override
    public void onClick(View v) {
        activity.accountLayoutBg.setVisibility(View.GONE);
        activity.accountBottomBar.hide();
    }
}
