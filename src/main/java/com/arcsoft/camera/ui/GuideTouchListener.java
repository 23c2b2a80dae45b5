package com.arcsoft.camera.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the guide's shade closes the guide.
 */
class GuideTouchListener implements View.OnTouchListener {
	final GuidePage page;

	GuideTouchListener(GuidePage page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			page.hide();
		}
		return true;
	}
}
