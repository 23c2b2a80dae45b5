/*
 * Close button handler that calls closeMakeup() on the makeup activity.
 */
package com.velbevik.show;

import android.view.View;

class MakeupCloseClickListener implements View.OnClickListener {
    final MakeupActivity activity;

    MakeupCloseClickListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeMakeup();
    }
}
