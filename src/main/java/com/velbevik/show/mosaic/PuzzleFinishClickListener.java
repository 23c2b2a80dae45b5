/*
 * Finishes the puzzle activity when clicked; the view passed in is ignored, so it can be attached
 * to any close control.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class PuzzleFinishClickListener implements View.OnClickListener {
    PuzzleFinishClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    private final PuzzleActivity activity;
}
