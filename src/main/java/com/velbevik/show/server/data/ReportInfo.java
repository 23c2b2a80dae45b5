/*
 * Holds a report message and its add date. URLEncode encodes only msg in place before sending;
 * adddate stays as set.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class ReportInfo {

	private long adddate;
	private String msg;

	public long getAdddate() {
		return adddate;
	}

	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void URLEncode() {
		msg = RPCClient.urlEncode(msg);

	}
}
