/*
 * A received message as read from a response: a code, a mid string, a userid string, the msg text
 * and a long time value.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class SocketReceiveRes extends CommonRes {

	private int code;
	private String mid;
	private String userid;
	private String msg;
	private long time;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public void URLDecode() {
		mid = RPCClient.urlDecode(mid);
		userid = RPCClient.urlDecode(userid);
		msg = RPCClient.urlDecode(msg);
	}
}
