/*
 * Close button handler for AboutActivity. Finishing it has the same effect as a click handled by
 * BackClickListener.
 */
package com.velbevik.show.setting;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final AboutActivity activity;

    CloseClickListener2(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
