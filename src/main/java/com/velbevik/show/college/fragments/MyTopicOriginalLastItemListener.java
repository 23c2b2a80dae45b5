/*
 * Forwards the list's last-item-visible callback to the original-topics fragment's
 * loadMoreIfNeeded, with no checks of its own.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class MyTopicOriginalLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final CollegeMyTopicOriginalFragment fragment;

	MyTopicOriginalLastItemListener(CollegeMyTopicOriginalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		fragment.loadMoreIfNeeded();
	}

}
