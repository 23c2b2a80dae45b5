package com.bralefen.video.request;

/**
 * The server's answer to a report: errno 0 when it was taken, else errno and errmsg.
 */
public class ReportResponse {

	public int errno;
	public String errmsg;

	public ReportResponse(int errno, String errmsg) {
		this.errno = errno;
		this.errmsg = errmsg;
	}
}
