package com.velbevik.show;

import android.view.View;

/**
 * The back button behaves like the system back key via onBackPressed.
 */
class AllEditBackClickListener implements View.OnClickListener {
    final AllEditActivity activity;

    AllEditBackClickListener(AllEditActivity allEditActivity) {
        activity = allEditActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
