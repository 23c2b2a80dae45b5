/*
 * Finishes the preview activity when its back control is clicked, returning to the previous
 * screen.
 */
package com.velbevik.show.college;

import android.view.View;

class PreviewBackClickListener implements View.OnClickListener {

    PreviewBackClickListener(CollegePreviewActivity activity) {
        this.activity = activity;
    }

    final CollegePreviewActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
