/*
 * Swallows every touch on the view it is attached to by always returning true, so no touch gets
 * past that view.
 */
package com.velbevik.show.mosaic;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    final PuzzleActivity activity;

    ConsumeTouchListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
