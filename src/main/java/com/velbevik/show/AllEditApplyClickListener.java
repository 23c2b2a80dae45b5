/*
 * Click handler that forwards any tap to the owning AllEditActivity's openFilter and ignores which
 * view was clicked.
 */
package com.velbevik.show;

import android.view.View;

class AllEditApplyClickListener implements View.OnClickListener {
    final AllEditActivity activity;

    AllEditApplyClickListener(AllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.openFilter();
    }
}
