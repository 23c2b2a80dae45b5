/*
 * Consumes every touch that reaches the zoom bar's own background, so those touches don't pass to
 * views behind it.
 */
package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

class ZoomBlockTouchListener implements View.OnTouchListener {
    final ZoomSeekbar zoomBar;

    ZoomBlockTouchListener(ZoomSeekbar zoomBar) {
        this.zoomBar = zoomBar;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
