package com.bralefen.video;

import com.bralefen.utils.ToastUtils;
import com.bralefen.video.model.UserBean;
import com.bralefen.video.net.ApiRequest;

/**
 * The profile of UserDetailActivity's user: the header and the title show it, and the picture is
 * loaded; a failure is told.
 */
class UserDetailCallback implements ApiRequest.Listener<UserBean> {

	private final UserDetailActivity activity;

	UserDetailCallback(UserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(UserBean user) {
		UserDetailActivity.clearUserDetailRequest(activity);
		if (user == null) {
			return;
		}
		activity.userBean = user;
		activity.headerBinding.setUser(user);
		activity.headerBinding.executePendingBindings();
		activity.titleMiddle2.setText(user.nickname);
		UserDetailActivity.loadUserImage(activity);
	}

	@Override
	public void onError(int errno, String errmsg) {
		UserDetailActivity.clearUserDetailRequest(activity);
		activity.swipeRefreshLayout.stopRefresh();
		ToastUtils.show(activity, errmsg);
	}
}
