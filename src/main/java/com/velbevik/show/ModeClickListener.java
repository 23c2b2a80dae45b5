/*
 * Click handler for ending an edit. When JUtils.isUnavailable(true) holds, it shows the SD card
 * cannot-save dialog. Otherwise a third-party caller gets the result back, and other launches go
 * to sharing.
 */
package com.velbevik.show;

import android.view.View;

import com.arcsoft.camera.systemmgr.JUtils;

class ModeClickListener implements View.OnClickListener {
   final LandscapeActivity activity;

   ModeClickListener(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(JUtils.isUnavailable(true)) {
         Common.showSdCardCannotSaveDialog(this.activity);
      } else if(this.activity.isThirdParty) {
         this.activity.finishWithResult();
      } else {
         this.activity.shareImage();
      }

   }
}
