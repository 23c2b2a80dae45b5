/*
 * Closes the soft keyboard and opens the address picker panel, but only if the activity has a
 * location layout.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.view.BarAnimation;

class AddressPickerOpenListener implements View.OnClickListener {
    final ReceiverEditActivity activity;

    AddressPickerOpenListener(ReceiverEditActivity receiverEditActivity) {
        this.activity = receiverEditActivity;
    }

    @Override
    public void onClick(View view) {
        activity.hideKeyboard(view);
        if (activity.locationLayout != null) {
            // A fresh animation is stored on the activity before the panel is shown, because the
            // bar toggle listener later asks it whether the panel is showing.
            activity.barAnimation = new BarAnimation(activity.locationLayout, 1, false);
            activity.showLocation();
        }
    }
}
