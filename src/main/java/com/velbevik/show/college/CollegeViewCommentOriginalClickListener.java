package com.velbevik.show.college;

import android.view.View;

/**
 * Opens the course, article or topic the notice is about.
 */
class CollegeViewCommentOriginalClickListener implements View.OnClickListener {

	final CollegeViewCommentActivity activity;

	CollegeViewCommentOriginalClickListener(CollegeViewCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openCollegeDetail();
	}
}
