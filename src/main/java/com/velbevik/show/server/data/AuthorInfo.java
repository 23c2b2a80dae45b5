/*
 * Carries one user's profile as received, with six string fields and four int fields. URLDecode
 * runs each string through RPCClient.urlDecode and stores the result back, so the getters return
 * processed text only after that call.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class AuthorInfo {

	private String userid;
	private String nickname;
	private String icon;
	private int level;
	private int level2;
	private int followed;
	private String gender;
	private int birthdayYear;
	private String skin;
	private String sensitive;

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

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel2() {
		return level2;
	}

	public void setLevel2(int level2) {
		this.level2 = level2;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getBirthdayYear() {
		return birthdayYear;
	}

	public void setBirthdayYear(int birthdayYear) {
		this.birthdayYear = birthdayYear;
	}

	public String getSkin() {
		return skin;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	public String getSensitive() {
		return sensitive;
	}

	public void setSensitive(String sensitive) {
		this.sensitive = sensitive;
	}

	/**
	 * The ints level, level2, followed and birthdayYear are not touched. Nothing records that this
	 * ran, so a second call passes the already processed values through urlDecode again.
	 */
	public void URLDecode() {
		userid = RPCClient.urlDecode(userid);
		nickname = RPCClient.urlDecode(nickname);
		icon = RPCClient.urlDecode(icon);
		gender = RPCClient.urlDecode(gender);
		skin = RPCClient.urlDecode(skin);
		sensitive = RPCClient.urlDecode(sensitive);
	}
}
