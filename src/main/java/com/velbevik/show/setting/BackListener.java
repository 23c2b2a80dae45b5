/*
 * Back button handler for SettingActivity that finishes it, with the same effect as
 * AboutCloseListener.
 */
package com.velbevik.show.setting;

import android.view.View;

class BackListener implements View.OnClickListener {
    final SettingActivity activity;

    BackListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
