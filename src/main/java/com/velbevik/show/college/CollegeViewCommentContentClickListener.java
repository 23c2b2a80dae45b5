package com.velbevik.show.college;

import android.view.View;

/**
 * Tapping the quoted comment answers it in the comment editor.
 */
class CollegeViewCommentContentClickListener implements View.OnClickListener {

	final CollegeViewCommentActivity activity;

	CollegeViewCommentContentClickListener(CollegeViewCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openCommentActivity();
	}
}
