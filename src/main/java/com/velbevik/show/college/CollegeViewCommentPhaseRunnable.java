/*
 * Takes the status and reply of the request for the notice's floor. The loading view is hidden in
 * every case. Only status 200 with a PhaseRes of code 1 reveals the scroll view and passes the
 * reply to showPhaseResult.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.PhaseRes;

/**
 * Reply 324, the floor the notice belongs to: shown when it is a success, else a toast.
 */
class CollegeViewCommentPhaseRunnable implements Runnable {

	final CollegeViewCommentActivity activity;
	private final int status;
	private final Object response;

	CollegeViewCommentPhaseRunnable(CollegeViewCommentActivity activity, int status, Object response) {
		this.activity = activity;
		this.status = status;
		this.response = response;
	}

	@Override
	public void run() {
		activity.hideLoading();
		PhaseRes res = (PhaseRes) response;
		if (status == 200 && res != null && res.getCode() == 1) {
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.showPhaseResult(res);
		} else {
			Toast.makeText(activity, R.string.err_network, Toast.LENGTH_SHORT).show();
		}
	}
}
