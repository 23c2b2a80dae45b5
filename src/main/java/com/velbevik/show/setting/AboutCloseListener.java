/*
 * Click handler that closes the SettingActivity it was built with by calling finish; it keeps no
 * other state.
 */
package com.velbevik.show.setting;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
    final SettingActivity activity;

    AboutCloseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
