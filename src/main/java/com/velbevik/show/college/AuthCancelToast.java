/*
 * Posted by ShareOauthCallback when the user cancels an OAuth sign-in; shows the auth-cancel
 * string as a long toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;

class AuthCancelToast implements Runnable {
	
	final ShareOauthCallback owner;
	
	AuthCancelToast(ShareOauthCallback o) {
		owner = o;
	}

	@Override
	public void run() {
		Toast.makeText(owner.activity,
				owner.activity.getString(R.string.auth_cancel),
				Toast.LENGTH_LONG).show();
	}
	
}
