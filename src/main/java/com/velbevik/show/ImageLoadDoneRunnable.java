/*
 * Completes an image load on the UI thread. It closes any progress dialog, then either installs
 * the bitmap as the original plus a working copy, or shows an open-failed toast and finishes when
 * the bitmap is null.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.View;

import com.velbevik.show.utils.CommonUtils;

class ImageLoadDoneRunnable implements Runnable {
   private final Bitmap bitmap;
   final ImageLoadListener listener;

   ImageLoadDoneRunnable(ImageLoadListener listener, Bitmap bitmap) {
      this.listener = listener;
      this.bitmap = bitmap;
   }

   @Override
   public void run() {
      if(this.listener.activity.progressDialog != null) {
         // Any exception from dismiss is printed and ignored. The field is cleared either way, so
         // a later run does not try to dismiss it again.
         try {
            this.listener.activity.progressDialog.dismiss();
         } catch (Exception e) {
            e.printStackTrace();
         }

         this.listener.activity.progressDialog = null;
      }

      if(this.bitmap != null) {
         this.listener.activity.originalBitmap = this.bitmap;
         this.listener.activity.faceView.setVisibility(View.VISIBLE);
         this.listener.activity.faceView.setFaceBitmap(this.bitmap);
         // editedBitmap is a mutable ARGB_8888 copy, so edits never change originalBitmap.
         this.listener.activity.editedBitmap = this.listener.activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
         // The frame layout receives the working copy, not the original. refreshMosaic runs last,
         // after editedBitmap is in place.
         this.listener.activity.frameLayout.setBitmap(this.listener.activity.editedBitmap);
         this.listener.activity.refreshMosaic();
      } else {
         CommonUtils.showToast(this.listener.activity, this.listener.activity.getString(R.string.face_detect_open_failed));
         this.listener.activity.finish();
      }

   }
}
