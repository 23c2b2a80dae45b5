/*
 * Touch listener for the WeChat guide that closes it on a touch outside its window.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the guide's window closes it.
 */
class WeixinPopupTouchListener implements View.OnTouchListener {

	final CollegeEarnActivity activity;

	WeixinPopupTouchListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the outside touch; every other event returns false and continues
		// to normal handling.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			activity.weixinPopup.dismiss();
			return true;
		}
		return false;
	}
}
