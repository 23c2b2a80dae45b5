/*
 * Applies a page of friend topics the same way as the favorites handler: it ends any refresh,
 * clears the list on page 1, then appends and notifies.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsRes;

import java.util.List;

class FriendTopicsResultRunnable implements Runnable {

	final FriendTopicActivity activity;
	private final int status;
	private final Object response;

	FriendTopicsResultRunnable(FriendTopicActivity activity, int status,
			Object response) {
		this.activity = activity;
		this.status = status;
		this.response = response;
	}

	@Override
	public void run() {

		if (activity.topicListView.isRefreshing()) {
			activity.topicListView.onRefreshComplete();
		}

		boolean fortap = false;

		// 更新数据
		if (this.status == 200) {
			MyTopicsRes rs = (MyTopicsRes) response;

			// A null response or a code other than 1 leaves fortap false, and on a page above 1
			// the page counter then drops by one, for example from 4 to 3. An empty successful
			// list changes nothing.
			if (null != rs && rs.getCode() == 1) {
				List<MyTopicInfo> infos = rs.getList();
				if (null != infos && !infos.isEmpty()) {
					// 重置数据
					if (activity.page == 1) {
						activity.topics.clear();
					}

					activity.topics.addAll(infos);
					activity.notifyDataChanged();
				}

				fortap = true;
			}
		}

		if (!fortap && activity.page != 1) {
			activity.page--;
		}
	}
}
