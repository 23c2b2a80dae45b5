/*
 * Closes the address picker on tap, but only while both the shadow view and the bar animation
 * report that they are shown.
 */
package com.velbevik.show.college;

import android.view.View;

class BarToggleClickListener implements View.OnClickListener {
    final ReceiverEditActivity activity;

    BarToggleClickListener(ReceiverEditActivity receiverEditActivity) {
        this.activity = receiverEditActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.shadowView.isShown() && activity.barAnimation.isShown()) {
            activity.hideLocation();
        }
    }
}
