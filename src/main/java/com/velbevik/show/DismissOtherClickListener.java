/*
 * Closes the frame-delete popup on a click, leaving the template list untouched.
 */
package com.velbevik.show;

import android.view.View;

class DismissOtherClickListener implements View.OnClickListener {
    final FrameDownloadedActivity activity;

    DismissOtherClickListener(FrameDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.deletePopup.dismiss();
    }
}
