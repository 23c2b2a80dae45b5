package com.bralefen.effvideo;

import android.view.MotionEvent;
import android.view.View;

/**
 * The home button while the home tab is shown: a double tap loads the shown home page again. The
 * touch is not consumed, so the button still gets its click.
 */
class HomeButtonTouchListener implements View.OnTouchListener {

	private final MainActivity activity;

	HomeButtonTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && activity.currentTab == 0
				&& activity.doubleTabClick.isDoubleClick()) {
			activity.refreshHomeFragment();
		}
		return false;
	}
}
