/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whatever button index is
 * passed.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    /*package*/ final StartActivity activity;

    /*package*/ DismissDialogListener(StartActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
