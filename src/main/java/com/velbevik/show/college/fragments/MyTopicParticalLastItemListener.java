/*
 * Forwards the list's last-item-visible callback to the partial-topics fragment's loadMore, which
 * decides whether a page is due.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class MyTopicParticalLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final CollegeMyTopicParticalFragment fragment;

	MyTopicParticalLastItemListener(CollegeMyTopicParticalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {
		fragment.loadMore();
	}

}
