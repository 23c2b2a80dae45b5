package com.bralefen.video.fragment;

import com.bralefen.video.model.UserBean;
import com.bralefen.video.net.ApiRequest;

/**
 * The answer to the Me tab's request for the signed-in user's profile: the header shows the
 * user's name, signature, avatar and counters.
 */
class UserDetailCallback implements ApiRequest.Listener<UserBean> {

	private final MyFragment fragment;

	UserDetailCallback(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(UserBean data) {
		fragment.detailRequest = null;
		if (data == null || fragment.getActivity() == null) {
			return;
		}
		fragment.user = data;
		if (fragment.loginHeaderBinding != null) {
			fragment.loginHeaderBinding.setUser(data);
			fragment.loginHeaderBinding.executePendingBindings();
		}
	}

	@Override
	public void onError(int errno, String errmsg) {
		fragment.detailRequest = null;
		if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
			fragment.refreshLayout.setRefreshing(false);
		}
	}
}
