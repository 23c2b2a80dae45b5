package com.velbevik.show;

import com.velbevik.show.widget.HairGestureDetector;

/**
 * A one-finger drag on the photo moves the applied hair: the start takes the hair's points, each
 * step moves them by the offset since the start. Without an applied hair, or while busy, nothing
 * moves.
 */
class HairDragListener implements HairGestureDetector.OnHairDragListener {
    final HairActivity activity;
    private boolean dragging = false;

    HairDragListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStart() {
        dragging = activity.templateInfo != null && !activity.isBusy;
        if (dragging) {
            activity.onHairDragStart();
        }
    }

    @Override
    public void onDrag(float deltaX, float deltaY) {
        if (dragging) {
            activity.onHairDrag(deltaX, deltaY);
        }
    }
}
