/*
 * Toggles the sort popup menu on click, hiding it when shown and showing it otherwise; a null
 * popMenu makes the click do nothing.
 */
package com.velbevik.show.college;

import android.view.View;

class ToggleMenuClickListener implements View.OnClickListener {

    final CollegeArticleListActivity activity;

    ToggleMenuClickListener(final CollegeArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popMenu != null) {
            if (activity.popMenu.isShown()) {
                activity.hidePopMenu();
            } else {
                activity.showPopMenu();
            }
        }
    }

}
