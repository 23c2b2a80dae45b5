/*
 * Forwards a click on the preview page's action control to the activity's performAction, holding
 * no state of its own.
 */
package com.velbevik.show.college;

import android.view.View;

class PreviewActionClickListener implements View.OnClickListener {
    PreviewActionClickListener(CollegePreviewActivity activity) {
        this.activity = activity;
    }

    final CollegePreviewActivity activity;

    @Override
    public void onClick(View v) {
        activity.performAction();
    }
}
