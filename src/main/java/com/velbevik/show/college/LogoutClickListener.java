/*
 * Logs the user out, then finishes the personal page with result code 519 and
 * extra_college_refresh set to true for the caller to read.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.UserConfig;

class LogoutClickListener implements View.OnClickListener {

    LogoutClickListener(CollegePersonalActivity activity) {
        this.activity = activity;
    }

    final CollegePersonalActivity activity;

    @Override
    public void onClick(View v) {
        UserConfig.getInstance().logout();
        Intent intent = new Intent();
        intent.putExtra("extra_college_refresh", true);
        activity.setResult(519, intent);
        activity.finish();
    }
}
