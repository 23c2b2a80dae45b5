/*
 * Holds one user entry of a FollowsRes list: the strings userid, nickname and icon and an int
 * followed.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class FollowInfo {

	private String userid;
	private String nickname;
	private String icon;
	private int followed;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	/**
	 * Decodes the three strings in place and leaves followed as it is; what a null string becomes
	 * is left to RPCClient.urlDecode.
	 */
	public void URLDecode() {
		userid = RPCClient.urlDecode(userid);
		nickname = RPCClient.urlDecode(nickname);
		icon = RPCClient.urlDecode(icon);
	}
}
