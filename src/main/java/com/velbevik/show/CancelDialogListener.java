/*
 * Closes the whole activity when the dialog this is attached to is cancelled, so a cancel never
 * leaves the screen behind it open.
 */
package com.velbevik.show;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
   final LandscapeActivity activity;

   CancelDialogListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      this.activity.finish();
   }
}
