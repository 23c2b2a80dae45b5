/*
 * Finishes the activity when its dialog is cancelled, so backing out of the dialog also leaves the
 * screen.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
    final AllEditActivity activity;

    CancelFinishListener(AllEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
