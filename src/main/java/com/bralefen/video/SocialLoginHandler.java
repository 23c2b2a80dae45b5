package com.bralefen.video;

import android.text.TextUtils;

import com.bralefen.usersdk.alimon.lib.asocial.login.SocialLoginListener;
import com.bralefen.usersdk.alimon.lib.asocial.login.SocialType;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video.utils.LoadingDialog;

/**
 * The end of a sign-in with another account on LoginActivity: the loading dialog goes, the buttons
 * are free again, and a failure is told.
 */
class SocialLoginHandler implements SocialLoginListener {

	private final LoginActivity activity;

	SocialLoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailed(SocialType type, String message) {
		LoadingDialog.getInstance().dismiss();
		activity.socialLoginInProgress = false;
		ToastUtils.show(activity, TextUtils.isEmpty(message)
				? activity.getString(com.velbevik.show.R.string.login_err_retry) : message);
	}

	@Override
	public void onCancel(SocialType type) {
		LoadingDialog.getInstance().dismiss();
		activity.socialLoginInProgress = false;
	}
}
