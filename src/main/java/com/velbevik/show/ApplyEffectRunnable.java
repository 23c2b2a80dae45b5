package com.velbevik.show;

import android.app.Activity;
import android.graphics.Bitmap;

class ApplyEffectRunnable implements Runnable {
   final WordTextEditListener listener;

   ApplyEffectRunnable(WordTextEditListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      Bitmap wordBitmap = this.listener.activity.wordGlView.getBitmap();
      if(wordBitmap != null) {
         // If merging returns null, editedBitmap stays unchanged. The word bitmap is recycled either
         // way, so it must not be used after this.
         Bitmap merged = this.listener.activity.mergeBitmaps(this.listener.activity.editedBitmap, wordBitmap, null, null);
         if(merged != null) {
            this.listener.activity.editedBitmap = merged;
            this.listener.activity.faceView.setFaceBitmap(this.listener.activity.editedBitmap);
         }

         wordBitmap.recycle();
      }

      // Edit types 6, 3 and 2 finish with RESULT_OK once the image is cached. Other types show the
      // toolbar after 100 ms. If caching fails, the toolbar is shown after 100 ms instead.
      if(this.listener.activity.editType != 6 && this.listener.activity.editType != 3 && this.listener.activity.editType != 2) {
         this.listener.activity.uiHandler.postDelayed(new ShowToolbarRunnable(this), 100L);
      } else {
         if(((MyApplication)this.listener.activity.getApplication()).setTempCache(this.listener.activity.editedBitmap)) {
            this.listener.activity.setResult(Activity.RESULT_OK);
            this.listener.activity.finish();
            return;
         }
         this.listener.activity.uiHandler.postDelayed(new ShowToolbarRunnable(this), 100L);

      }
   }
}
