/*
 * Handles the reply to an unfollow request, mirroring the follow handler but with remove_followed
 * strings and setting followed to 0. Only status 200 with code 1 changes the row at
 * currentPosition and refreshes the list. A null response, another code or another status only
 * shows remove_followed_failed.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFollowRes;

class UnfollowResultRunnable3 implements Runnable {

	final FollowAdapter adapter;
	private final int status;
	private final Object response;

	UnfollowResultRunnable3(FollowAdapter adapter, int status, Object response) {
		this.adapter = adapter;
		this.status = status;
		this.response = response;
	}

	@Override
	public void run() {

		// 解析结果
		if (this.status == 200) {
			DoFollowRes rs = (DoFollowRes) response;
			if (null == rs) {
				Toast.makeText(adapter.context,
						R.string.remove_followed_failed, Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (rs.getCode() == 1) {
				Toast.makeText(adapter.context,
						R.string.remove_followed_success, Toast.LENGTH_SHORT)
						.show();

				// The row updated is whichever one currentPosition holds when the reply runs, as
				// set by the click that sent the request.
				if (adapter.followList != null
						&& adapter.followList.get(adapter.currentPosition) != null) {
					adapter.followList.get(adapter.currentPosition).setFollowed(
							0);
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(adapter.context,
						R.string.remove_followed_failed, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(adapter.context,
					R.string.remove_followed_failed, Toast.LENGTH_SHORT)
					.show();
		}
	}
};
