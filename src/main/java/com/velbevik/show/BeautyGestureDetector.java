/*
 * Gesture detector for the face view that first hides whichever skin or face panel is showing and
 * clears the bottom-bar selection, then leaves the touch to the base detector.
 */
package com.velbevik.show;

import android.view.MotionEvent;

import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.MyGestureDetector;

class BeautyGestureDetector extends MyGestureDetector {

  final BeautyActivity activity;

  BeautyGestureDetector(BeautyActivity activity, FaceView view) {
    super(view);
    this.activity = activity;
  }

  @Override
  public boolean handleTouch(MotionEvent event) {
    // Both panels must exist before touches arrive, since neither is null-checked.
    if (activity.skinPanel.isShowing()) {
      activity.skinPanel.hide();
      activity.bottomBar.clearSelection();
    }
    if (activity.facePanel.isShowing()) {
      activity.facePanel.hide();
      activity.bottomBar.clearSelection();
    }
    return super.handleTouch(event);
  }
}
