/*
 * Closes the CollegeViewCommentActivity it was built with when its view is clicked; no result is
 * set here.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Leaves the notice.
 */
class CollegeViewCommentBackClickListener implements View.OnClickListener {

	final CollegeViewCommentActivity activity;

	CollegeViewCommentBackClickListener(CollegeViewCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
