package com.bralefen.effvideo;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands touches on the control layer to its pinch and tap detectors.
 */
final class ControlTouchListener implements View.OnTouchListener {
    private final LocalVideoControlFragment fragment;

    ControlTouchListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.scaleDetector.onTouchEvent(event);
        fragment.gestureDetector.onTouchEvent(event);
        return true;
    }
}
