/*
 * Positive-button handler for the leave-editor dialog. It dismisses the dialog and then finishes
 * CollegeCommentActivity without submitting the typed comment.
 */
package com.velbevik.show.college;

import android.content.DialogInterface;

/**
 * Leaves the editor, dropping the text.
 */
class ConfirmBackYesListener implements DialogInterface.OnClickListener {

    final CollegeCommentActivity activity;

    ConfirmBackYesListener(CollegeCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
