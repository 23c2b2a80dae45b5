package com.velbevik.show;

import android.view.View;

/**
 * Save and share: opens the share screen with the edited picture, once the screen is idle.
 */
class HairSaveShareClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairSaveShareClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isEditIdle() && !activity.isBusy) {
            activity.openShareScreen();
        }
    }
}
