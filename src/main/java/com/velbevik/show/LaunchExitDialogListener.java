/*
 * Dialog button handler that ignores which button was pressed, dismisses the dialog and finishes
 * the launch activity.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class LaunchExitDialogListener implements DialogInterface.OnClickListener {

    final LaunchActivity activity;

    LaunchExitDialogListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
