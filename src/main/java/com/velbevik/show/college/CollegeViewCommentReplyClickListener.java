/*
 * Click handler that delegates to CollegeViewCommentActivity.openCommentActivity; the activity
 * decides what the editor is opened for.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Answers the notice in the comment editor.
 */
class CollegeViewCommentReplyClickListener implements View.OnClickListener {

	final CollegeViewCommentActivity activity;

	CollegeViewCommentReplyClickListener(CollegeViewCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openCommentActivity();
	}
}
