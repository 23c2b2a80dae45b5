package com.velbevik.show;

import android.content.DialogInterface;

/**
 * Confirms leaving the hair screen; the edit is dropped.
 */
class HairExitDialogListener implements DialogInterface.OnClickListener {
    final HairActivity activity;

    HairExitDialogListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
