/*
 * Negative button of the exit dialog: it only dismisses the dialog, so the edit and the hair
 * screen stay as they were.
 */
package com.velbevik.show;

import android.content.DialogInterface;

/**
 * Stays on the hair screen.
 */
class HairExitCancelListener implements DialogInterface.OnClickListener {
    final HairActivity activity;

    HairExitCancelListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
