/*
 * Closes the personal page when its back control is clicked, by finishing the activity passed in
 * at construction.
 */
package com.velbevik.show.college;

import android.view.View;

class BackClickListener4 implements View.OnClickListener {

    BackClickListener4(CollegePersonalActivity activity) {
        this.activity = activity;
    }

    final CollegePersonalActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
