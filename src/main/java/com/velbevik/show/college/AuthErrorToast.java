/*
 * Posted by ShareOauthCallback on an OAuth error; shows the platform's error message unchanged as
 * a long toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

class AuthErrorToast implements Runnable {
	
	final ShareOauthCallback owner;
	private final String message;
	
	AuthErrorToast(ShareOauthCallback o, String msg) {
		owner = o;
		message = msg;
	}

	@Override
	public void run() {
		Toast.makeText(owner.activity, message, Toast.LENGTH_LONG).show();
	}
	
}
