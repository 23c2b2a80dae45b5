package com.velbevik.show.college;

import android.view.View;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.PointTaskRes;

/**
 * Reply 343, the task list: it replaces the listed tasks and the user's points. Whatever the
 * outcome, the progress overlay goes away; a failed reply shows the error layout when the list
 * is still empty.
 */
class RequestFailRunnable implements Runnable {

	final CollegeEarnActivity activity;
	private final int status;
	private final Object response;

	RequestFailRunnable(CollegeEarnActivity activity, int status, Object response) {
		this.activity = activity;
		this.status = status;
		this.response = response;
	}

	@Override
	public void run() {
		activity.progressLayout.setVisibility(View.GONE);
		PointTaskRes res = (PointTaskRes) response;
		if (status == 200 && res != null && res.getCode() == 1 && res.getTasks() != null) {
			activity.taskInfos.clear();
			activity.taskInfos.addAll(res.getTasks());
			if (activity.taskAdapter == null) {
				activity.taskAdapter = new CollegeEarnAdapter(activity, activity.taskInfos);
				activity.taskList.setAdapter(activity.taskAdapter);
			}
			activity.taskAdapter.setPoints(res.getScore());
			activity.taskAdapter.notifyDataSetChanged();
		} else {
			View errLayout = activity.findViewById(R.id.layout_network_error);
			if (errLayout != null && activity.taskInfos.isEmpty()) {
				errLayout.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(activity, R.string.err_network, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
