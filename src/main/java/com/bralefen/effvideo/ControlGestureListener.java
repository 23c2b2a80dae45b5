package com.bralefen.effvideo;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps on the preview: a shot in touch-shot mode, else focus or closing a panel.
 */
final class ControlGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final LocalVideoControlFragment fragment;

    ControlGestureListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (fragment.settings != null && fragment.settings.mIsTouchShot && fragment.canTouchShot()
                && LocalVideoControlFragment.isInPreviewArea(fragment, e)) {
            fragment.startUpMode = "VALUE_START_UP_MODE_TOUCH";
            fragment.onShutter();
        } else {
            LocalVideoControlFragment.handleTap(fragment, e);
        }
        return true;
    }
}
