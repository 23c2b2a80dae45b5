/*
 * Applies a topic response to the original-topics fragment as a Runnable. It first closes any
 * refresh header. For request id 200 with a reply code of 1, it adds the topics, clearing the old
 * ones on page 1, and notifies the adapter.
 */
package com.velbevik.show.college.fragments;

import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsRes;

import java.util.List;

class MyTopicOriginalResultTask implements Runnable {

	final CollegeMyTopicOriginalFragment fragment;
	private final int requestId;
	private final Object response;

	MyTopicOriginalResultTask(CollegeMyTopicOriginalFragment fragment,
			int requestId, Object response) {
		this.fragment = fragment;
		this.requestId = requestId;
		this.response = response;
	}

	@Override
	public void run() {
		if (fragment.listView.isRefreshing()) {
			fragment.listView.onRefreshComplete();
		}
		boolean ok = false;
		if (requestId == 200) {
			final MyTopicsRes reply = (MyTopicsRes) response;
			if (reply != null && reply.getCode() == 1) {
				ok = true;
				final List<MyTopicInfo> topics = reply.getList();
				// An ok reply with an empty list leaves page advanced and the list unchanged.
				if (topics != null && !topics.isEmpty()) {
					if (fragment.page == 1) {
						fragment.topics.clear();
					}
					fragment.topics.addAll(topics);
					fragment.notifyAdapterChanged();
				}
			}
		}
		// a failed page request does not count as loaded
		if (!ok && (fragment.page != 1)) {
			fragment.page--;
		}
	}

}
