/*
 * Closes the delete popup on any touch of its view and returns false, so the touch is not consumed
 * and the view still receives it.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class DismissOnTouchListener implements View.OnTouchListener {

    /*package*/ final WordDownloadedActivity activity;

    /*package*/ DismissOnTouchListener(WordDownloadedActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        activity.deletePopup.dismiss();
        return false;
    }
}
