/*
 * Response to a send, holding a code, a mid string and a msg string. URLDecode decodes mid and msg
 * in place and keeps code unchanged.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class SocketSendRes extends CommonRes {

	private int code;
	private String mid;
	private String msg;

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

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public void URLDecode() {
		mid = RPCClient.urlDecode(mid);
		msg = RPCClient.urlDecode(msg);
	}
}
