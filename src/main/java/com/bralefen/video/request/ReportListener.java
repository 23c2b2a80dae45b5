package com.bralefen.video.request;

/**
 * Outcome of a ReportTask: the server's answer (null when there was none) and, as extra, a Boolean
 * that tells whether the report was taken.
 */
public interface ReportListener {

	void onResponse(ReportResponse response, Object extra);
}
