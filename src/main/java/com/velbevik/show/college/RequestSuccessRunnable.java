/*
 * Handles the reply to the points request on the UI thread for CollegeEarnActivity, choosing
 * between a points toast with a task refetch and an error toast.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.CommonCollegeRes;
import com.velbevik.show.widget.AddScoreToast;

/**
 * Reply 342 (points added for pendingTaskId): the points earned are shown and the task list is
 * fetched again.
 */
class RequestSuccessRunnable implements Runnable {

	final CollegeEarnActivity activity;
	private final int status;
	private final Object response;

	RequestSuccessRunnable(CollegeEarnActivity activity, int status, Object response) {
		this.activity = activity;
		this.status = status;
		this.response = response;
	}

	@Override
	public void run() {
		CommonCollegeRes res = (CommonCollegeRes) response;
		if (status == 200 && res != null && res.getCode() == 1) {
			// No score info or a zero score skips the points toast, but the task list is still
			// fetched again.
			if (res.getMyScoreInfo() != null && res.getMyScoreInfo().getScore() != 0) {
				new AddScoreToast(activity, activity.getString(R.string.earn_points),
						res.getMyScoreInfo().getScore()).show();
			}
			activity.getPointTasks();
		} else {
			Toast.makeText(activity, R.string.err_network, Toast.LENGTH_SHORT).show();
		}
	}
}
