/*
 * Shows the lecture fragment's scroll-to-top button once the list reports its group layout moved
 * up, and hides it when moved down; the in-progress callback does nothing.
 */
package com.velbevik.show.college.fragments;

import android.view.View;

import com.velbevik.show.widget.PullToRefreshBase;

class LectureGroupLayoutListener implements PullToRefreshBase.OnShowGroupLayoutListener {

	final CollegeLectureFragment fragment;

	LectureGroupLayoutListener(CollegeLectureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGroupLayoutChanging(boolean up) {

	}

	@Override
	public void onGroupLayoutChanged(boolean up) {
		if (up) {
			fragment.topButton.setVisibility(View.VISIBLE);
		} else {
			fragment.topButton.setVisibility(View.GONE);
		}
	}

}
