/*
 * Routes a click on the back control to the activity's onBackPressed, so it behaves exactly like
 * the system back key.
 */
package com.velbevik.show;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FaceBeautifyActivity activity;

    BackClickListener(FaceBeautifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
