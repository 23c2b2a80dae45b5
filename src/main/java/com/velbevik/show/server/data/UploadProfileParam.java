/*
 * Profile update request carrying useid, an upload's size and fmd5, and the profile values:
 * nickname, gender, city, the birth date parts, skin, identity and sensitive. Only useid, size and
 * fmd5 have getters here; the other values are write-only in this class. URLEncode rewrites the
 * String fields in place before sending.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class UploadProfileParam extends CommonParam {

	private String useid;
	private int size;
	private String fmd5;
	private String nickname;
	private String gender;
	private String city;
	/**
	 * The birth date is three separate ints, so a date never set goes out as 0, 0 and 0.
	 */
	private int birday_year;
	private int birday_month;
	private int birday_day;
	private String skin;
	private String identity;
	private String sensitive;

	public UploadProfileParam(Context context) {
		super(context);
	}

	public String getUseid() {
		return useid;
	}

	public void setUseid(String useid) {
		this.useid = useid;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getFmd5() {
		return fmd5;
	}

	public void setFmd5(String fmd5) {
		this.fmd5 = fmd5;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setBirday_year(int birday_year) {
		this.birday_year = birday_year;
	}

	public void setBirday_month(int birday_month) {
		this.birday_month = birday_month;
	}

	public void setBirday_day(int birday_day) {
		this.birday_day = birday_day;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setSensitive(String sensitive) {
		this.sensitive = sensitive;
	}

	/**
	 * Encodes each of the eight String fields in place after CommonParam's own encoding; size and
	 * the three birday ints stay as set. A second call would encode the encoded text again.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		useid = RPCClient.urlEncode(useid);
		fmd5 = RPCClient.urlEncode(fmd5);
		nickname = RPCClient.urlEncode(nickname);
		gender = RPCClient.urlEncode(gender);
		city = RPCClient.urlEncode(city);
		skin = RPCClient.urlEncode(skin);
		identity = RPCClient.urlEncode(identity);
		sensitive = RPCClient.urlEncode(sensitive);
	}
}
