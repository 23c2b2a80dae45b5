package com.velbevik.show;

import com.velbevik.show.view.FaceView;
import com.velbevik.show.widget.HairGestureDetector;

/**
 * Gestures on the hair screen outside key-point mode: a drag moves the hair (through the drag
 * listener), the rest is the face view's own handling.
 */
class HairGestureHandler extends HairGestureDetector {
    final HairActivity activity;

    HairGestureHandler(HairActivity activity, FaceView view, HairDragListener dragListener) {
        super(view, dragListener);
        this.activity = activity;
    }
}
