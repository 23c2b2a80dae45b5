/*
 * Hides the lecture fragment's course tag panel on any touch while it is shown. Returns false so
 * the touch still reaches the view's normal handling.
 */
package com.velbevik.show.college.fragments;

import android.view.MotionEvent;
import android.view.View;

class LectureTouchListener implements View.OnTouchListener {

	final CollegeLectureFragment fragment;

	LectureTouchListener(CollegeLectureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (this.fragment.coursesTagLayout != null
				&& fragment.coursesTagLayout.isShown()) {
			fragment.coursesTagLayout.setVisibility(View.GONE);
		}
		return false;
	}

}
