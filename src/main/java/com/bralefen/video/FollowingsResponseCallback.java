package com.bralefen.video;

import android.view.View;

import com.bralefen.video.model.UserFollowBean;
import com.bralefen.video.net.ApiRequest;

/**
 * A page of UserFollowlingsActivity's list, asked from offset start: a page from 0 replaces the
 * rows, later ones add; the empty view shows when the first page has none.
 */
class FollowingsResponseCallback implements ApiRequest.Listener<UserFollowBean> {

	private final UserFollowlingsActivity activity;
	private final int start;

	FollowingsResponseCallback(UserFollowlingsActivity activity, int start) {
		this.activity = activity;
		this.start = start;
	}

	@Override
	public void onResponse(UserFollowBean page) {
		activity.request = null;
		boolean none = page == null || page.list == null || page.list.isEmpty();
		activity.emptyView.setVisibility(start <= 0 && none ? View.VISIBLE : View.GONE);
		if (page == null) {
			activity.refreshLayout.stopRefresh();
			return;
		}
		if (start <= 0) {
			// a page from 0 replaces what the list shows
			activity.refreshLayout.reload();
		}
		activity.refreshLayout.appendItems(page.list, page.start, page.more);
	}

	@Override
	public void onError(int errno, String errmsg) {
		activity.request = null;
		activity.refreshLayout.stopRefresh();
		activity.adapter.setShowProgress(false);
		if (start <= 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
