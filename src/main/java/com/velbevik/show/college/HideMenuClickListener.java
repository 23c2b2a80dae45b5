/*
 * Hides the sort popup menu on click, but only while it is shown; a click with the menu closed
 * does nothing.
 */
package com.velbevik.show.college;

import android.view.View;

class HideMenuClickListener implements View.OnClickListener {

    final CollegeArticleListActivity activity;

    HideMenuClickListener(final CollegeArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popMenu.isShown()) {
            activity.hidePopMenu();
        }
    }

}
