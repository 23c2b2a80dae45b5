/*
 * Asks the event activity to load the next page when the list's last item becomes visible.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class EventLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final EventActivity activity;

	EventLoadMoreListener(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		activity.loadMore();
	}
}
