package com.bralefen.video.fragment;

import com.bralefen.video.model.HomeItemList;
import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.utils.SharedDataStore;

import java.util.ArrayList;

/**
 * The answer to the Me tab's list request (own or liked videos): the page is kept for its tab,
 * shown in the grid and, when the player asked for more, handed to the player.
 */
class MyListCallback implements ApiRequest.Listener<HomeItemList> {

	private final MyFragment fragment;

	MyListCallback(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(HomeItemList data) {
		fragment.listRequest = null;
		if (data == null || fragment.getActivity() == null) {
			onError(-1, "");
			return;
		}
		fragment.applyListResult(data);
		fragment.refreshLayout.setHomeItems(data);
		// the player pages through the tab's whole list, which it reads from the shared store
		HomeItemList kept = MyFragment.currentTab == 0 ? fragment.myList : fragment.likeList;
		ArrayList list = kept != null ? kept.list : data.list;
		if (fragment.pendingPostEvent) {
			SharedDataStore.getInstance().put("key_data_bean_request_data", list);
		}
		fragment.postListToPlayer(list);
	}

	@Override
	public void onError(int errno, String errmsg) {
		fragment.listRequest = null;
		if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
			fragment.refreshLayout.setRefreshing(false);
		}
		if (fragment.adapter != null) {
			fragment.adapter.setShowProgress(false);
		}
	}
}
