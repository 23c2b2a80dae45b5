/*
 * Closes the delete popup on any touch and returns false, so the touch is not consumed and the
 * view still handles it as usual.
 */
package com.velbevik.show.mosaic;

import android.view.MotionEvent;
import android.view.View;

class PuzzleDownloadedTouchListener implements View.OnTouchListener {
    PuzzleDownloadedTouchListener(PuzzleDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.deletePopup.dismiss();
        return false;
    }

    private final PuzzleDownloadedActivity activity;
}
