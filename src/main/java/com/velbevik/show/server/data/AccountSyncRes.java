/*
 * Reply to the account sync request (302): a code, an isfirst flag, and the user's id and
 * nickname, whose two strings URLDecode decodes before the listener gets the object.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class AccountSyncRes extends CommonRes {

	private int code;
	private int isfirst;
	private String userid;
	private String nickname;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getIsfirst() {
		return isfirst;
	}

	public void setIsfirst(int isfirst) {
		this.isfirst = isfirst;
	}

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

	@Override
	public void URLDecode() {
		userid = RPCClient.urlDecode(userid);
		nickname = RPCClient.urlDecode(nickname);
	}
}
