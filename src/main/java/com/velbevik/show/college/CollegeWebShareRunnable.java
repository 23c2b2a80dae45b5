package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;

/**
 * Reply 315: nothing on this screen sends it; a failed one is told with the network toast.
 */
class CollegeWebShareRunnable implements Runnable {

	final CollegeWebActivity activity;
	private final int result;
	private final Object response;

	CollegeWebShareRunnable(CollegeWebActivity a, int result, Object response) {
		activity = a;
		this.result = result;
		this.response = response;
	}

	@Override
	public void run() {
		if (result != 200 || response == null) {
			Toast.makeText(activity, R.string.err_network, Toast.LENGTH_SHORT).show();
		}
	}
}
