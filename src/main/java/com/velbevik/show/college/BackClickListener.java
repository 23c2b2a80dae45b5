/*
 * Routes a click on its view to the activity's onBackPressed, so the click behaves like the system
 * back key.
 */
package com.velbevik.show.college;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final CollegeArticleListActivity activity;

    BackClickListener(final CollegeArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
