/*
 * Requests the next page of favorite topics when the list's last item comes into view.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class FavoriteLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final FavoriteTopicActivity activity;

	FavoriteLoadMoreListener(FavoriteTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		activity.loadMore();
	}
}
