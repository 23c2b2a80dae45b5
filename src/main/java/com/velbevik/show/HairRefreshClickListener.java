package com.velbevik.show;

import android.view.View;

/**
 * The edit button opens the edit bar (move, colour, adjust, reset, remove makeup).
 */
class HairRefreshClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairRefreshClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isEditIdle()) {
            activity.hideEditBars();
        }
    }
}
