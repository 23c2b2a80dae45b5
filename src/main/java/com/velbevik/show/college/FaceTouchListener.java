package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the picture's touches to the move/zoom gesture detector.
 */
class FaceTouchListener implements View.OnTouchListener {

	final CollegeCropActivity activity;

	FaceTouchListener(CollegeCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
