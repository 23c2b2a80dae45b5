/*
 * Reply with a result code and a message; URLDecode reassigns only message from
 * RPCClient.urlDecode, because code is an int.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class AutoReplyNotifyRes extends CommonRes {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void URLDecode() {
		message = RPCClient.urlDecode(message);
	}
}
