/*
 * A user id and nickname pair. URLDecode replaces both with their RPCClient.urlDecode results.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class ToInfo {

	private String userid;
	private String nickname;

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

	public void URLDecode() {
		userid = RPCClient.urlDecode(userid);
		nickname = RPCClient.urlDecode(nickname);
	}
}
