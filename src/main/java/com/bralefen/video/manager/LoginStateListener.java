package com.bralefen.video.manager;

/**
 * Told by a LoginReceiver how a sign-in ended: signed in (the home lists reload) or not.
 */
public interface LoginStateListener {
	void onHomeRefresh();

	void onLoginCancelled();
}
