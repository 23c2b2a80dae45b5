/*
 * Forwards the list's pull-to-refresh callback, with both its header and refresh flags, to the
 * original-topics fragment's handlePullEvent without acting on them itself.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.widget.PullToRefreshBase;

class MyTopicOriginalRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final CollegeMyTopicOriginalFragment fragment;

	MyTopicOriginalRefreshListener(CollegeMyTopicOriginalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(boolean fromHeader, boolean refresh) {
		fragment.handlePullEvent(fromHeader, refresh);
	}

}
