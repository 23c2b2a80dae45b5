package com.velbevik.show;

import android.content.DialogInterface;

/**
 * Generic button handler that only dismisses the dialog it belongs to.
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
