/*
 * Toggles the lecture fragment's course tag panel on each click, hiding it when shown and showing
 * it otherwise; nothing happens while the panel view is null.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

class LectureFilterClickListener implements View.OnClickListener {

	final CollegeLectureFragment fragment;

	LectureFilterClickListener(CollegeLectureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (this.fragment.coursesTagLayout != null) {
			if (fragment.coursesTagLayout.isShown()) {
				fragment.coursesTagLayout.setVisibility(View.GONE);
			} else {
				fragment.coursesTagLayout.setVisibility(View.VISIBLE);
			}
		}
	}

}
