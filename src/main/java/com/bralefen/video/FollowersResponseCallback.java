package com.bralefen.video;

import android.view.View;

import com.bralefen.video.model.UserFollowBean;
import com.bralefen.video.net.ApiRequest;

/**
 * A page of UserFollowerActivity's list: rows go to the list (the first page replaces, later ones
 * add), the empty view shows when the first page has none; on failure the list says so.
 */
class FollowersResponseCallback implements ApiRequest.Listener<UserFollowBean> {

	private final UserFollowerActivity activity;

	FollowersResponseCallback(UserFollowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(UserFollowBean page) {
		activity.request = null;
		boolean first = activity.refreshLayout.getStart() <= 0;
		boolean none = page == null || page.list == null || page.list.isEmpty();
		activity.emptyView.setVisibility(first && none ? View.VISIBLE : View.GONE);
		if (page == null) {
			activity.refreshLayout.stopRefresh();
			return;
		}
		activity.refreshLayout.appendItems(page.list, page.start, page.more);
	}

	@Override
	public void onError(int errno, String errmsg) {
		activity.request = null;
		activity.refreshLayout.stopRefresh();
		activity.adapter.setShowProgress(false);
		if (activity.refreshLayout.getStart() <= 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
