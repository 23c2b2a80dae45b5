/*
 * One stored chat message: a mid, a msg and a long adddate. URLDecode decodes the two strings in
 * place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class OffLineChatMsgInfo {

	private String mid;
	private String msg;
	/**
	 * Stored as a long, so it is not decoded, unlike the string dates in other records.
	 */
	private long adddate;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getAdddate() {
		return adddate;
	}

	public void setAdddate(long adddate) {
		this.adddate = adddate;
	}

	public void URLDecode() {
		mid = RPCClient.urlDecode(mid);
		msg = RPCClient.urlDecode(msg);
	}
}
