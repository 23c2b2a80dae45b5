/*
 * Click handler that forwards any tap to the owning MakeupActivity's onSaveClicked and ignores the
 * clicked view.
 */
package com.velbevik.show;

import android.view.View;

class MakeupSaveClickListener2 implements View.OnClickListener {
    final MakeupActivity activity;

    MakeupSaveClickListener2(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onSaveClicked();
    }
}
