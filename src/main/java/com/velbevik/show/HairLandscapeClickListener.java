package com.velbevik.show;

import android.content.Intent;
import android.view.View;

/**
 * Goes on to the landscape editor with the edited picture (handed over in the temp cache).
 */
class HairLandscapeClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairLandscapeClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isEditIdle() || activity.isBusy) {
            return;
        }
        if (((MyApplication) activity.getApplication()).setTempCache(activity.editedBitmap)) {
            activity.startActivityForResult(new Intent(activity, LandscapeActivity.class), 262);
        }
    }
}
