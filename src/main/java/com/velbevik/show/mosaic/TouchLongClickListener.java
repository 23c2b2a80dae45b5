package com.velbevik.show.mosaic;

import android.view.View;

/**
 * A long press on a cell starts dragging it (the cell reports the drag to PuzzleDragListener);
 * the pop-up buttons and remove mode are closed first.
 */
class TouchLongClickListener implements View.OnLongClickListener {

    private final PuzzleActivity activity;

    TouchLongClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.isRemoveMode) {
            activity.hideRemoveButtons();
        }
        activity.popButtons.setVisibility(View.GONE);
        return false;
    }
}
