/*
 * User profile as held by the client: id, nickname, icon, gender, city, birth date, phone, level2
 * and points, a postal address, and the skin, identity and sensitive indexes. Apart from getters
 * and setters, its only behaviour is URLDecode, which rewrites the text fields in place. Running
 * URLDecode twice decodes the already-decoded text a second time.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class UserInfo {

	private String userId;
	private String nickname;
	private String icon;
	private String gender;
	private String city;
	/**
	 * The birth date is split into three ints, so an unset date reads back as year 0, month 0, day
	 * 0 rather than null.
	 */
	private int birdayYear;
	private int birdayMonth;
	private int birdayDay;
	private String phoneNum;
	/**
	 * level2 and totalPoints are plain ints that stay at 0 until a setter gives them a value.
	 */
	private int level2;
	private int totalPoints;
	private String name;
	/**
	 * The postal address is kept in five strings, separate from the city field above, and each of
	 * the five passes through URLDecode.
	 */
	private String addressProvince;
	private String addressCity;
	private String addressRegion;
	private String addressStreet;
	private String addressPostcode;
	/** Index into skin_type_array, as a string. */
	private String skin;
	/** Index into identity_description_array, as a string. */
	private String identity;
	/** Index into judge (sensitive skin or not), as a string. */
	private String sensitive;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public int getBirdayYear() {
		return birdayYear;
	}

	public void setBirdayYear(int birdayYear) {
		this.birdayYear = birdayYear;
	}

	public int getBirdayMonth() {
		return birdayMonth;
	}

	public void setBirdayMonth(int birdayMonth) {
		this.birdayMonth = birdayMonth;
	}

	public int getBirdayDay() {
		return birdayDay;
	}

	public void setBirdayDay(int birdayDay) {
		this.birdayDay = birdayDay;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getLevel2() {
		return level2;
	}

	public void setLevel2(int level2) {
		this.level2 = level2;
	}

	public int getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddressProvince() {
		return addressProvince;
	}

	public void setAddressProvince(String addressProvince) {
		this.addressProvince = addressProvince;
	}

	public String getAddressCity() {
		return addressCity;
	}

	public void setAddressCity(String addressCity) {
		this.addressCity = addressCity;
	}

	public String getAddressRegion() {
		return addressRegion;
	}

	public void setAddressRegion(String addressRegion) {
		this.addressRegion = addressRegion;
	}

	public String getAddressStreet() {
		return addressStreet;
	}

	public void setAddressStreet(String addressStreet) {
		this.addressStreet = addressStreet;
	}

	public String getAddressPostcode() {
		return addressPostcode;
	}

	public void setAddressPostcode(String addressPostcode) {
		this.addressPostcode = addressPostcode;
	}

	public String getSkin() {
		return skin;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getSensitive() {
		return sensitive;
	}

	public void setSensitive(String sensitive) {
		this.sensitive = sensitive;
	}

	/**
	 * Decodes in place the twelve text fields from userId to addressPostcode. skin, identity and
	 * sensitive are not passed to urlDecode, so they keep whatever form they were set with. The
	 * int fields are not touched.
	 */
	public void URLDecode() {
		userId = RPCClient.urlDecode(userId);
		nickname = RPCClient.urlDecode(nickname);
		icon = RPCClient.urlDecode(icon);
		gender = RPCClient.urlDecode(gender);
		city = RPCClient.urlDecode(city);
		phoneNum = RPCClient.urlDecode(phoneNum);
		name = RPCClient.urlDecode(name);
		addressProvince = RPCClient.urlDecode(addressProvince);
		addressCity = RPCClient.urlDecode(addressCity);
		addressRegion = RPCClient.urlDecode(addressRegion);
		addressStreet = RPCClient.urlDecode(addressStreet);
		addressPostcode = RPCClient.urlDecode(addressPostcode);
	}
}
