/*
 * Retries the lecture list after a load error: clears the error view, shows the loading indicator,
 * then requests course page 1 again.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

class LectureReloadClickListener implements View.OnClickListener {

	final CollegeLectureFragment fragment;

	LectureReloadClickListener(CollegeLectureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideLoadError();
		fragment.showLoading();
		fragment.loadCourses(1);
	}

}
