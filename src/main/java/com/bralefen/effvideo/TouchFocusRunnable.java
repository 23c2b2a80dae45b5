package com.bralefen.effvideo;

import android.view.MotionEvent;

/**
 * After a tap to focus, on the render thread.
 */
final class TouchFocusRunnable implements Runnable {
    private final LocalVideoFragment fragment;
    private final MotionEvent event;

    TouchFocusRunnable(LocalVideoFragment fragment, MotionEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        // The picture changes with the new focus, so face detection starts over.
        fragment.resetFaceDetect();
    }
}
