/*
 * Handles one finished server request on whatever thread runs it. For request 332 with status 200
 * and a usable GetMakeUpListRes, it deletes every stored daily makeup through the activity's
 * ContentResolver. It then starts one DailyMakeupDownloader thread per returned MakeUpInfo; any
 * other request id or status does nothing.
 */
package com.velbevik.show.utils;

import android.app.Activity;

import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.server.data.GetMakeUpListRes;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.theards.DailyMakeupDownloader;

import java.util.List;

class MakeupListHandler implements Runnable {

	private final int requestId;
	private final int statusCode;
	private final Object response;
	final MakeupListLoader loader;
	/**
	 * Supplies the ContentResolver for the delete and the context passed to each downloader.
	 */
	private final Activity activity;

	MakeupListHandler(MakeupListLoader loader, int requestId, int statusCode,
			Object response, Activity activity) {
		super();
		this.loader = loader;
		this.requestId = requestId;
		this.statusCode = statusCode;
		this.response = response;
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only 332 is handled; every other id falls to default and is ignored.
		switch (requestId) {
		case 332:// 每日一妆列表请求
			if (statusCode == 200) {

				// The cast relies on request 332 carrying a GetMakeUpListRes; another non-null
				// type would throw ClassCastException here.
				GetMakeUpListRes getMyInfoRes = (GetMakeUpListRes) response;
				// A null response, any code other than 1 or an absent list leaves the stored daily
				// makeups untouched.
				if (getMyInfoRes != null && getMyInfoRes.getCode() == 1 && getMyInfoRes.getList() != null) {

					// 删除所有的每日一妆
					MKDataHelper.deleteAllDailyMakeups(activity
							.getContentResolver());

					List<MakeUpInfo> list = getMyInfoRes.getList();
					// Deletion runs before any download starts, so an empty list leaves no daily
					// makeups stored. Each downloader runs on its own thread, with no set order
					// between them.
					for (int i = 0; i < list.size(); i++) {
						new DailyMakeupDownloader(activity, list.get(i))
								.start();
					}
				}
			}
			break;

		default:
			break;
		}
	}

}
