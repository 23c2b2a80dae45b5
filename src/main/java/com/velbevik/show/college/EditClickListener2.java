/*
 * Logs an analytics event, closes the account overlay and opens the edit screen for a result.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class EditClickListener2 implements View.OnClickListener {

    EditClickListener2(CollegePersonalActivity activity) {
        this.activity = activity;
    }

    final CollegePersonalActivity activity;

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "school_my_edit");
        activity.accountLayoutBg.setVisibility(View.GONE);
        activity.accountBottomBar.hide();
        Intent intent = new Intent();
        intent.setClass(activity, CollegeEditActivity.class);
        // Request code 2324 is handed back to this activity's onActivityResult when the edit
        // screen finishes.
        activity.startActivityForResult(intent, 2324);
    }
}
