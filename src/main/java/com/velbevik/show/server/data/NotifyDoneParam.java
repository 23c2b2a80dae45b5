/*
 * Carries an action and a value string. It extends nothing, so it needs no Context, and URLEncode
 * encodes both strings in place, once per request.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class NotifyDoneParam {

	private String action;
	private String value;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void URLEncode() {
		action = RPCClient.urlEncode(action);
		value = RPCClient.urlEncode(value);
	}
}
