/*
 * Forwards pull-to-refresh requests and both flags to the friend topics activity's
 * handleLoadResult, which is what a refresh triggers there.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class FriendTopicRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final FriendTopicActivity activity;

	FriendTopicRefreshListener(FriendTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(boolean fromHeader, boolean hasSavedState) {
		activity
				.handleLoadResult(fromHeader, hasSavedState);
	}
}
