/*
 * Click handler for the WeChat guide's close control; each click dismisses the activity's
 * weixinPopup.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Closes the guide.
 */
class WeixinCloseClickListener implements View.OnClickListener {

	final CollegeEarnActivity activity;

	WeixinCloseClickListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.weixinPopup.dismiss();
	}
}
