package com.velbevik.show;

import android.view.View;

/**
 * The adjust button enters key-point mode, where the face points are placed by hand.
 */
class HairResetClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairResetClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.enterKeyPointMode();
    }
}
