/*
 * Forwards every click to the puzzle activity's hideRemoveButtons; the clicked view is not
 * inspected, so any view can share it.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleActionClickListener implements View.OnClickListener {
    PuzzleActionClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideRemoveButtons();
    }

    private final PuzzleActivity activity;
}
