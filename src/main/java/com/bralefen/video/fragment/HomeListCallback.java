package com.bralefen.video.fragment;

import com.bralefen.video.model.HomeItemList;
import com.bralefen.video.net.ApiRequest;

/**
 * The answer to a home page's list request: hands the page, or the failure, to the page.
 */
class HomeListCallback implements ApiRequest.Listener<HomeItemList> {

	private final BaseHomeTabFragment fragment;

	HomeListCallback(BaseHomeTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(HomeItemList data) {
		if (fragment.getActivity() != null) {
			fragment.onListResult(data);
		}
	}

	@Override
	public void onError(int errno, String errmsg) {
		if (fragment.getActivity() != null) {
			fragment.onListError();
		}
	}
}
