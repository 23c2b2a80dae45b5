/*
 * Starts the launch screen on click, with a flag that asks it to run as if this were the first
 * start.
 */
package com.velbevik.show.setting;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.LaunchActivity;

class AboutLaunchListener implements View.OnClickListener {

    final AboutActivity aboutActivity;

    AboutLaunchListener(final AboutActivity activity) {
        aboutActivity = activity;
    }

    public void onClick(final View v) {
        Intent intent = new Intent(aboutActivity, LaunchActivity.class);
        // The boolean extra "force_first" is read by the launch screen; the key must match there.
        intent.putExtra("force_first", true);
        aboutActivity.startActivity(intent);
    }

}
