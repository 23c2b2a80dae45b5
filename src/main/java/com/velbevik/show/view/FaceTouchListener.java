package com.velbevik.show.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on an unblurred face of a frame go to the layout's gesture detector.
 */
class FaceTouchListener implements View.OnTouchListener {

	final FrameViewLayout layout;

	FaceTouchListener(FrameViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (layout.detector != null) {
			layout.detector.onTouchEvent(event);
		}
		return true;
	}
}
