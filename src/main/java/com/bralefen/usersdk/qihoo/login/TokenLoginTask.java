package com.bralefen.usersdk.qihoo.login;

/**
 * Would sign in to the video program with the access token the 360 account page gave. No service
 * that takes such tokens is installed in this build: nobody is signed in, and the screen says so.
 */
class TokenLoginTask implements Runnable {

	private final QihooLoginActivity activity;
	private final String accessToken;

	TokenLoginTask(QihooLoginActivity activity, String accessToken) {
		this.activity = activity;
		this.accessToken = accessToken;
	}

	@Override
	public void run() {
		QihooLoginActivity.postUiUpdate(activity, "not signed in: no 360 sign-in service installed");
	}
}
