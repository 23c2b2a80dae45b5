/*
 * Forwards every touch on a view to the activity's gesture detector and consumes the event, so
 * gesture handling lives in one place.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {
    final FaceBeautifyActivity activity;

    ActivityTouchListener(FaceBeautifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // An IllegalArgumentException from the detector is printed and swallowed, so one bad event
        // does not crash the screen.
        try {
            activity.gestureDetector.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Returning true for every event keeps this view receiving the rest of each gesture
        // stream.
        return true;
    }
}
