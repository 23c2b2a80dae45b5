/*
 * Reply to the account request (301): profile strings and counters of one user, filled by Gson
 * from the reply JSON. RPCClient runs URLDecode on it before the listener gets the object, and
 * URLDecode decodes every String field while leaving the numbers as they are.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class AccountRes extends CommonRes {

	/**
	 * Read from the reply JSON; it is separate from the requestCode the listener receives as a
	 * parameter.
	 */
	private int code;
	private String userid;
	private String nickname;
	private String icon;
	private String gender;
	private String city;
	private String skin;
	private String phone;
	/**
	 * The birthday arrives as three separate numbers; a part missing from the reply stays 0.
	 */
	private int birday_year;
	private int birday_month;
	private int birday_day;
	/**
	 * Counters from the reply; like every int field here, one missing from the JSON reads as 0.
	 */
	private int followed;
	private int followers;
	private int followings;
	private int newfollowers;
	private int newmessages;
	private int imnewmessages;
	private int myscore;
	private String newfriendcid;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSkin() {
		return skin;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getBirday_year() {
		return birday_year;
	}

	public void setBirday_year(int birday_year) {
		this.birday_year = birday_year;
	}

	public int getBirday_month() {
		return birday_month;
	}

	public void setBirday_month(int birday_month) {
		this.birday_month = birday_month;
	}

	public int getBirday_day() {
		return birday_day;
	}

	public void setBirday_day(int birday_day) {
		this.birday_day = birday_day;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	public int getFollowers() {
		return followers;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public int getFollowings() {
		return followings;
	}

	public void setFollowings(int followings) {
		this.followings = followings;
	}

	public int getNewfollowers() {
		return newfollowers;
	}

	public void setNewfollowers(int newfollowers) {
		this.newfollowers = newfollowers;
	}

	public int getNewmessages() {
		return newmessages;
	}

	public void setNewmessages(int newmessages) {
		this.newmessages = newmessages;
	}

	public int getImnewmessages() {
		return imnewmessages;
	}

	public void setImnewmessages(int imnewmessages) {
		this.imnewmessages = imnewmessages;
	}

	/**
	 * The accessors are named MyScore while the field stays myscore; Gson fills fields, so the
	 * field name is what matters for parsing.
	 */
	public int getMyScore() {
		return myscore;
	}

	public void setMyScore(int myscore) {
		this.myscore = myscore;
	}

	public String getNewfriendcid() {
		return newfriendcid;
	}

	public void setNewfriendcid(String newfriendcid) {
		this.newfriendcid = newfriendcid;
	}

	/**
	 * Each string passes through urlDecode, so a null stays null and malformed text stays as
	 * received; the int fields need no decoding.
	 */
	@Override
	public void URLDecode() {
		userid = RPCClient.urlDecode(userid);
		nickname = RPCClient.urlDecode(nickname);
		icon = RPCClient.urlDecode(icon);
		gender = RPCClient.urlDecode(gender);
		city = RPCClient.urlDecode(city);
		skin = RPCClient.urlDecode(skin);
		phone = RPCClient.urlDecode(phone);
		newfriendcid = RPCClient.urlDecode(newfriendcid);
	}
}
