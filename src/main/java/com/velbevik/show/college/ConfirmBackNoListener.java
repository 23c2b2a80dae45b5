/*
 * Negative-button handler for the leave-editor dialog. It only dismisses the dialog and leaves the
 * activity and its typed text untouched.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

/**
 * Stays in the editor.
 */
class ConfirmBackNoListener implements DialogInterface.OnClickListener {

    final CollegeCommentActivity activity;

    ConfirmBackNoListener(CollegeCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
