/*
 * Click handler calling the activity's openCommentActivity, the same call the reply and
 * quoted-comment listeners make, so all three open the editor alike.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Answers the single comment in the comment editor.
 */
class CollegeViewCommentSingleReplyClickListener implements View.OnClickListener {

	final CollegeViewCommentActivity activity;

	CollegeViewCommentSingleReplyClickListener(CollegeViewCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openCommentActivity();
	}
}
