package com.bralefen.video;

import com.bralefen.video.model.HomeItemList;
import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.utils.SharedDataStore;

/**
 * A page of the videos of UserDetailActivity's current tab (the user's, or those the user liked):
 * kept for the tab, shown in the grid, and handed to the player when it asked for more.
 */
class FollowListCallback implements ApiRequest.Listener<HomeItemList> {

	private final UserDetailActivity activity;

	FollowListCallback(UserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(HomeItemList list) {
		UserDetailActivity.clearVideoListRequest(activity);
		if (list == null || list.list == null) {
			activity.swipeRefreshLayout.stopRefresh();
			return;
		}
		UserDetailActivity.mergeVideoList(activity, list);
		activity.swipeRefreshLayout.setHomeItems(list);
		HomeItemList kept = activity.tabIndex == 0 ? activity.productList : activity.likeList;
		// the player pages through the whole list, which it reads from the shared store
		if (activity.pendingDataRefresh) {
			SharedDataStore.getInstance().put("key_data_bean_request_data", kept.list);
		}
		UserDetailActivity.postPendingData(activity, kept.list);
	}

	@Override
	public void onError(int errno, String errmsg) {
		UserDetailActivity.clearVideoListRequest(activity);
		activity.swipeRefreshLayout.stopRefresh();
	}
}
