package com.bralefen.video.fragment;

import android.view.View;

import com.bralefen.video.manager.AccountManager;

/**
 * The follow page's "sign in" text: opens the sign-in screen.
 */
class LoginClickListener implements View.OnClickListener {

	private final HomeFollowFragment fragment;

	LoginClickListener(HomeFollowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AccountManager.getInstance().login(fragment.getActivity());
	}
}
