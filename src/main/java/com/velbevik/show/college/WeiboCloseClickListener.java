/*
 * Click handler for the Weibo guide's close control; each click dismisses the activity's
 * weiboPopup.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Closes the guide.
 */
class WeiboCloseClickListener implements View.OnClickListener {

	final CollegeEarnActivity activity;

	WeiboCloseClickListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.weiboPopup.dismiss();
	}
}
