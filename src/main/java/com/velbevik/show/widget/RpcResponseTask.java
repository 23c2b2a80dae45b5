package com.velbevik.show.widget;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.CommonCollegeRes;

/**
 * Reply to the share-points request (on the UI thread): the points earned are shown and the host
 * page is asked to refresh; a failed reply shows the network error.
 */
class RpcResponseTask implements Runnable {
	final CollegeShareView shareView;
	private final int status;
	private final Object response;

	RpcResponseTask(CollegeShareView shareView, int status, Object response) {
		this.shareView = shareView;
		this.status = status;
		this.response = response;
	}

	@Override
	public void run() {
		CommonCollegeRes res = (CommonCollegeRes) response;
		if (status == 200 && res != null && res.getCode() == 1) {
			if (res.getMyScoreInfo() != null && res.getMyScoreInfo().getScore() != 0) {
				new AddScoreToast(shareView.activity, shareView.activity.getString(R.string.earn_points),
						res.getMyScoreInfo().getScore()).show();
			}
			if (shareView.updatePageListener != null) {
				shareView.updatePageListener.onUpdatePage(shareView.pendingScoreTaskId);
			}
		} else {
			Toast.makeText(shareView.activity, R.string.err_network, Toast.LENGTH_SHORT).show();
		}
		shareView.pendingScoreTaskId = 0;
	}
}
