package com.velbevik.show;

import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;

/**
 * Gestures in key-point mode: the face view's own handling (dragging a point, zooming).
 */
class HairKeyPointGestureHandler extends MyGestureDetector {
    final HairActivity activity;

    HairKeyPointGestureHandler(HairActivity activity, FaceView view) {
        super(view);
        this.activity = activity;
    }
}
