/*
 * Finishes the CollegeWebActivity passed to it on any click of its view; no result is set.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Closes the web course.
 */
class CollegeWebBackClickListener implements View.OnClickListener {

	final CollegeWebActivity activity;

	CollegeWebBackClickListener(CollegeWebActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
