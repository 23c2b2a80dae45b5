package com.velbevik.show;

import android.content.DialogInterface;

/**
 * Cancelling the dialog, for example with the back key, closes the detect screen.
 */
class DetectCancelFinishListener implements DialogInterface.OnCancelListener {
    final DetectActivity activity;

    DetectCancelFinishListener(DetectActivity detectActivity) {
        activity = detectActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
