/*
 * Calls loadMoreIfNeeded on the friend topics activity when the list's last item becomes visible.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class FriendTopicLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final FriendTopicActivity activity;

	FriendTopicLoadMoreListener(FriendTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		activity.loadMoreIfNeeded();
	}
}
