/*
 * Click handler that forwards any tap to the owning MakeupActivity's onBackClicked and ignores the
 * clicked view.
 */
package com.velbevik.show;

import android.view.View;

class MakeupBackClickListener implements View.OnClickListener {
    final MakeupActivity activity;

    MakeupBackClickListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackClicked();
    }
}
