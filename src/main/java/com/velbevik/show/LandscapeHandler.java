/*
 * Handler that maps message codes to bottom bar refreshes. Code 1 reloads local words and code 2,
 * which AssetLoaderThread sends, reloads local frames. Any other code, or a null bottom bar, does
 * nothing.
 */
package com.velbevik.show;

import android.os.Handler;
import android.os.Message;

class LandscapeHandler extends Handler {
   final LandscapeActivity activity;

   LandscapeHandler(LandscapeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      switch(message.what) {
      case 1:
         if(this.activity.bottomBar != null) {
            this.activity.bottomBar.refreshLocalWords();
         }
         break;
      case 2:
         if(this.activity.bottomBar != null) {
            this.activity.bottomBar.refreshLocalFrames();
         }
         break;
      default:
         break;
      }

   }
}
