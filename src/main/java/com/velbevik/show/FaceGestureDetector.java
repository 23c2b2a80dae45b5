/*
 * Gesture detector for the face view that keeps the activity it belongs to. Every touch event goes
 * to the base detector whether or not the bottom bar is showing, and its result is returned.
 */
package com.velbevik.show;

import android.view.MotionEvent;

import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;

class FaceGestureDetector extends MyGestureDetector {
   final LandscapeActivity activity;

   FaceGestureDetector(LandscapeActivity activity, FaceView view) {
      super(view);
      this.activity = activity;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean handled;
      if(!this.activity.isBottomBarShowing()) {
         handled = super.onTouchEvent(event);
      } else {
         handled = super.onTouchEvent(event);
      }

      return handled;
   }
}
