/*
 * One item of the action resource reply, made of an action id and a message; ActionResourceRes
 * calls its URLDecode for each item, which decodes the message.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class ActionResourceInfo {

	private int actionid;
	private String msg;

	public int getActionid() {
		return actionid;
	}

	public void setActionid(int actionid) {
		this.actionid = actionid;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void URLDecode() {
		msg = RPCClient.urlDecode(msg);
	}
}
