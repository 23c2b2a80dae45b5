/*
 * Holds one row of the chat user list: the two participant ids, a numeric date, the latest message
 * text, an unread count, and a nickname and icon URLs for display. URLDecode turns the six string
 * fields from URL-encoded to plain text in place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class ChatUserListMsgInfo {

	//UserId：对应登录者的ID
	private String userId;
	//TargetId：某条聊天记录的目标ID，可能是自己也可能是别人
	private String targetId;
	//时间
	private long date;
	//最近的一条消息内容
	private String lastestContent;
	//未读信息
	private int newMessageCount;
	//对象（matchmaker）客服头像URL
	private String userIcon;
	//名称， 对象（matchmaker）nickname
	private String nickname;
	//对象（matchmaker）用户头像URL
	private String targetIcon;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public String getLastestContent() {
		return lastestContent;
	}
	public void setLastestContent(String lastestContent) {
		this.lastestContent = lastestContent;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	/**
	 * These accessor names differ from the field newMessageCount. The count is a plain int that
	 * URLDecode leaves as is.
	 */
	public void setNewMsgCount(int newCount) {
		newMessageCount = newCount;
	}
	public int getNewMsgCount() {
		return newMessageCount;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getTargetIcon() {
		return targetIcon;
	}
	public void setTargetIcon(String targetIcon) {
		this.targetIcon = targetIcon;
	}
	/**
	 * Replaces each string field with the result of RPCClient.urlDecode. The long date and the
	 * unread count are not touched.
	 */
	public void URLDecode() {
		lastestContent = RPCClient.urlDecode(lastestContent);
		targetId = RPCClient.urlDecode(targetId);
		userId = RPCClient.urlDecode(userId);
		userIcon = RPCClient.urlDecode(userIcon);
		nickname = RPCClient.urlDecode(nickname);
		targetIcon = RPCClient.urlDecode(targetIcon);
	}
	
	
}
