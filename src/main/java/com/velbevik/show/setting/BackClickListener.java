/*
 * Back button handler for AboutActivity: a click finishes the activity, which returns to whatever
 * screen is below it.
 */
package com.velbevik.show.setting;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AboutActivity activity;

    BackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
