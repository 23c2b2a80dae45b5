/*
 * Holds one chat message with its ids, icons, target name, text, a long timestamp and two int
 * states. URLDecode reprocesses the seven string fields in place and nothing else.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class ChatMsgInfo {

	private String msgid;
	private String userId;
	private String userIcon;
	private String targetId;
	private String targetName;
	private String targetIcon;
	private String msg;
	/**
	 * timestamp is a long, so it can hold values past the int range; this class does not fix its
	 * unit.
	 */
	private long timestamp;
	/**
	 * direction and sendState are plain ints with no range checks here; any value that is set is
	 * kept and returned.
	 */
	private int direction;
	private int sendState;

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getTargetIcon() {
		return targetIcon;
	}

	public void setTargetIcon(String targetIcon) {
		this.targetIcon = targetIcon;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	/**
	 * Each string is passed through RPCClient.urlDecode and assigned back; timestamp, direction
	 * and sendState are left as they are, so only the text fields change.
	 */
	public void URLDecode() {
		msgid = RPCClient.urlDecode(msgid);
		userId = RPCClient.urlDecode(userId);
		userIcon = RPCClient.urlDecode(userIcon);
		targetId = RPCClient.urlDecode(targetId);
		targetName = RPCClient.urlDecode(targetName);
		targetIcon = RPCClient.urlDecode(targetIcon);
		msg = RPCClient.urlDecode(msg);
	}
}
