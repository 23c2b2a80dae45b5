package com.bralefen.video.request;

import com.bralefen.video.net.ApiRequest;
import com.google.gson.JsonElement;

/**
 * Reports a video (type "1") or a user (type "2"), fid naming it, with the reason the user chose:
 * a POST to "report/add". The listener hears the outcome on the main thread.
 */
public class ReportTask {

	private final String reason;
	private final String fid;
	private final String type;
	private ReportListener listener;

	public ReportTask(String reason, String fid, String type) {
		this.reason = reason;
		this.fid = fid;
		this.type = type;
	}

	public final void setListener(ReportListener listener) {
		this.listener = listener;
	}

	public final void execute() {
		ApiRequest<JsonElement> request = new ApiRequest<>(1, "report/add", new ApiRequest.Listener<JsonElement>() {
			@Override
			public void onResponse(JsonElement data) {
				deliver(new ReportResponse(0, ""), true);
			}

			@Override
			public void onError(int errno, String errmsg) {
				deliver(errno == -1 ? null : new ReportResponse(errno, errmsg), false);
			}
		});
		request.addParam("fid", fid);
		request.addParam("type", type);
		request.addParam("reason", reason);
		request.execute();
	}

	private void deliver(ReportResponse response, boolean success) {
		if (listener != null) {
			listener.onResponse(response, Boolean.valueOf(success));
		}
	}
}
