/*
 * Closes the frame-delete popup on any touch of the view it is attached to.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
    final FrameDownloadedActivity activity;

    DismissTouchListener(FrameDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.deletePopup.dismiss();
        // Returning false lets the touch keep going to the view's other handlers.
        return false;
    }
}
