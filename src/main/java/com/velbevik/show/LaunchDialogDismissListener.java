/*
 * Dialog button handler that closes its dialog and then finishes the launch activity, leaving the
 * app's launch flow.
 */
package com.velbevik.show;

import android.app.Dialog;
import android.view.View;

class LaunchDialogDismissListener implements View.OnClickListener {

    final LaunchActivity activity;
    private final Dialog dialog;

    LaunchDialogDismissListener(LaunchActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
