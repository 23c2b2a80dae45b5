package com.bralefen.effvideo;
import android.view.ScaleGestureDetector;

/**
 * Pinch to zoom the camera.
 */
final class ControlScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final LocalVideoControlFragment fragment;

    ControlScaleListener(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = Math.max(1.0F, Math.min(4.0F, (fragment.lastScale <= 0 ? 1.0F : fragment.lastScale) * detector.getScaleFactor()));
        fragment.lastScale = scale;
        if (fragment.getParentFragment() instanceof LocalVideoFragment) {
            ((LocalVideoFragment) fragment.getParentFragment()).setZoomLevel(scale);
        }
        return true;
    }
}
