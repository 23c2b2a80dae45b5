/*
 * Posted by ShareOauthCallback after a completed OAuth sign-in to hide the login activity's
 * loading indicator.
 */
package com.velbevik.show.college;

class AuthSuccessTask implements Runnable {
	
	final ShareOauthCallback owner;
	
	AuthSuccessTask(ShareOauthCallback o) {
		owner = o;
	}

	@Override
	public void run() {
		owner.activity.hideLoading();
	}
	
}
