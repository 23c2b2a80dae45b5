package com.velbevik.show;

import android.view.View;

/**
 * The back button of the hair screen behaves like the back key (guides first, then the exit dialog).
 */
class HairBackClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairBackClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
