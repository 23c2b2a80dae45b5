/*
 * Opens the college main screen with no extras after clearing the first-college flag. It uses
 * request code 2305, the same code the banner entry uses, so StartActivity handles both returns
 * alike.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.college.CollegeMainActivity;

class CollegeEntryClickListener2 implements View.OnClickListener {

    /*package*/ final StartActivity activity;

    /*package*/ CollegeEntryClickListener2(StartActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Config.getInstance().setFirstCollege(false);

        Intent intent = new Intent(activity, CollegeMainActivity.class);
        activity.startActivityForResult(intent, 2305);
    }
}
