/*
 * Response with an int code and a msg string. URLDecode replaces msg with its RPCClient.urlDecode
 * result and leaves code unchanged.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class SocketConnectRes extends CommonRes {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public void URLDecode() {
		msg = RPCClient.urlDecode(msg);
	}
}
