/*
 * Forwards each touch on the attached view to the activity's gesture detector, prints and swallows
 * any IllegalArgumentException it throws, and always reports the touch as consumed.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class AllEditTouchListener implements View.OnTouchListener {

  final AllEditActivity activity;

  AllEditTouchListener(AllEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    try {
      activity.gestureDetector.onTouchEvent(event);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    return true;
  }
}
