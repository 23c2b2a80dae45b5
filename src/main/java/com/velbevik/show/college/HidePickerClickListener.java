/*
 * Closes the receiver-edit activity's address picker on every click.
 */
package com.velbevik.show.college;

import android.view.View;

class HidePickerClickListener implements View.OnClickListener {
    final ReceiverEditActivity activity;

    HidePickerClickListener(ReceiverEditActivity receiverEditActivity) {
        this.activity = receiverEditActivity;
    }

    @Override
    public void onClick(View view) {
        activity.hideLocation();
    }
}
