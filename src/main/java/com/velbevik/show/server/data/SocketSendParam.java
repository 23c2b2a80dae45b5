/*
 * Parameters for sending one message: a target id, the message text and a message id, on top of
 * the CommonParam fields.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class SocketSendParam extends CommonParam {

	private String targetId;
	private String msg;
	private String mid;

	public SocketSendParam(Context context) {
		super(context);
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		targetId = RPCClient.urlEncode(targetId);
		msg = RPCClient.urlEncode(msg);
		mid = RPCClient.urlEncode(mid);
	}
}
