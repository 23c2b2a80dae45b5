/*
 * Forwards every click, whatever view it comes from, to the edit activity's openMosaic().
 */
package com.velbevik.show;

import android.view.View;

class AllEditSecondClickListener implements View.OnClickListener {

    final AllEditActivity activity;

    AllEditSecondClickListener(AllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.openMosaic();
    }
}
