/*
 * On click, sends a logged-out user to the login screen and a logged-in user to their personal
 * page, using the lecture fragment's helpers.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

class LectureToggleClickListener implements View.OnClickListener {

	final CollegeLectureFragment fragment;

	LectureToggleClickListener(CollegeLectureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.isLoggedIn()) {
			fragment.openLogin();
		} else {
			fragment.openPersonalPage();
		}
	}

}
