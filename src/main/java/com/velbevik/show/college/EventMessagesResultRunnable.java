/*
 * Applies a page of event messages to the activity's list after a load. It ends any running
 * pull-to-refresh, then replaces the list on page 1 or appends to it otherwise. When the activity
 * has pending new messages, it flags the newest ones. A failed load on a page above 1 steps the
 * activity's page counter back by one.
 */
package com.velbevik.show.college;

import com.velbevik.show.server.data.MessageInfo;
import com.velbevik.show.server.data.MessagesRes;

import java.util.List;

class EventMessagesResultRunnable implements Runnable {

	final EventActivity activity;
	private final int status;
	private final Object response;

	EventMessagesResultRunnable(EventActivity activity, int status,
			Object response) {
		this.activity = activity;
		this.status = status;
		this.response = response;
	}

	@Override
	public void run() {

		if (activity.refreshListView.isRefreshing()) {
			activity.refreshListView.onRefreshComplete();
		}

		boolean fortap = false;

		// 更新数据
		if (this.status == 200) {
			MessagesRes rs = (MessagesRes) response;

			if (null != rs && rs.getCode() == 1) {
				List<MessageInfo> infos = rs.getList();
				if (null != infos && !infos.isEmpty()) {
					// 重置数据
					if (activity.page == 1) {
						activity.messages.clear();

						// 处理新消息
						if (activity.hasNewMessages) {
							// The flag is cleared here, so later page-1 loads mark nothing until
							// it is set again.
							activity.hasNewMessages = false;
							// A count above 10 marks every returned message. A count from 1 to 10
							// marks that many from the front, or all of them if fewer came back.
							// For example, count 4 with 20 messages marks indexes 0 to 3, and
							// count 4 with 2 messages marks both.
							if (activity.newMessageCount > 10) {
								for (int i = 0; i < infos.size(); i++) {
									infos.get(i).setNew(true);
								}
							} else if (activity.newMessageCount > 0) {
								if (infos.size() >= activity.newMessageCount) {
									for (int j = 0; j < activity.newMessageCount; j++) {
										infos.get(j).setNew(true);
									}
								} else {
									for (int i = 0; i < infos.size(); i++) {
										infos.get(i).setNew(true);
									}
								}
							}
						}
					}

					activity.messages.addAll(infos);
					activity.notifyDataChanged();
				}

				// fortap is set whenever the server answered with code 1, even with an empty list,
				// so an empty page does not step the page counter back.
				fortap = true;
			}
		}

		if (!fortap && activity.page != 1) {
			activity.page--;
		}

	}
}
