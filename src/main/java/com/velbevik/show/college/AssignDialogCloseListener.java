/*
 * Click handler that hides the keyboard for the clicked view and then hides the activity's
 * assignDialog view, without jumping to any floor.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Closes the jump-to-floor dialog and its keyboard.
 */
class AssignDialogCloseListener implements View.OnClickListener {

    final CollegeArticleSectionActivity activity;

    AssignDialogCloseListener(CollegeArticleSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(v);
        activity.assignDialog.setVisibility(View.GONE);
    }
}
