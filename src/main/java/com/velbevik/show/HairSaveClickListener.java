package com.velbevik.show;

import android.view.View;

/**
 * The reset button takes the picture back to the original, without a hair style.
 */
class HairSaveClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairSaveClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isEditIdle() && !activity.isBusy) {
            activity.resetEdit();
        }
    }
}
