/*
 * Forwards every click on its view to the owning BeautyActivity's handleClick and holds no state
 * of its own.
 */
package com.velbevik.show;

import android.view.View;

class BeautyClickListener implements View.OnClickListener {

    /*package*/ final BeautyActivity activity;

    /*package*/ BeautyClickListener(BeautyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.handleClick();
    }
}
