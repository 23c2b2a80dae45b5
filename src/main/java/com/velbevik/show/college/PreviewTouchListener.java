/*
 * Routes every touch on the preview view to the activity's touch handler.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {

    PreviewTouchListener(CollegePreviewActivity activity) {
        this.activity = activity;
    }

    final CollegePreviewActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            activity.touchHandler.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return true;
    }
}
