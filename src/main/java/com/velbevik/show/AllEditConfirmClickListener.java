/*
 * Click handler that forwards any tap to the owning AllEditActivity's openHair and ignores which
 * view was clicked.
 */
package com.velbevik.show;

import android.view.View;

class AllEditConfirmClickListener implements View.OnClickListener {
    final AllEditActivity activity;

    AllEditConfirmClickListener(AllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openHair();
    }
}
