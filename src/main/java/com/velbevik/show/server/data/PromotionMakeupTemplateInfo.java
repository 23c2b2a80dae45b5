/*
 * One template entry: an int type, a mid string, a makeup url and an optional nested
 * HairTemplateItemInfo.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class PromotionMakeupTemplateInfo {

	private int type;
	private String mid;
	private String makeupurl;
	private HairTemplateItemInfo hair;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMakeupurl() {
		return makeupurl;
	}

	public void setMakeupurl(String makeupurl) {
		this.makeupurl = makeupurl;
	}

	public HairTemplateItemInfo getHair() {
		return hair;
	}

	public void setHair(HairTemplateItemInfo hair) {
		this.hair = hair;
	}

	/**
	 * Decodes the two string fields through RPCClient.urlDecode, then the nested hair entry if it
	 * is non-null. type is an int and is left alone.
	 */
	public void URLDecode() {
		mid = RPCClient.urlDecode(mid);
		makeupurl = RPCClient.urlDecode(makeupurl);
		if (hair != null) {
			hair.URLDecode();
		}
	}
}
