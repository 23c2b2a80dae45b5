package com.velbevik.show.college;

import android.view.View;

/**
 * Uses the picture as shown: see {@link FinishClickListener2}.
 */
class UseMakeupClickListener implements View.OnClickListener {

	final CollegeConfirmActivity activity;

	UseMakeupClickListener(CollegeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FinishClickListener2.confirm(activity);
	}
}
