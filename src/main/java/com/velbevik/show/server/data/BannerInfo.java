/*
 * Holds one element of a BannerRes list, made of seven string fields and the ints type and ctype;
 * BannerRes calls this URLDecode for each non-null element.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class BannerInfo {

	private String bid;
	private String title;
	private String thumburl;
	private String thumbmd5;
	private String url;
	private int type;
	private String cid;
	private int ctype;
	private String packagename;

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getThumbmd5() {
		return thumbmd5;
	}

	public void setThumbmd5(String thumbmd5) {
		this.thumbmd5 = thumbmd5;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getCtype() {
		return ctype;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	/**
	 * Every string field goes through RPCClient.urlDecode and is written back, thumbmd5 included,
	 * while type and ctype keep their values. Nothing marks the object as decoded, so calling this
	 * twice would process the strings twice.
	 */
	public void URLDecode() {
		bid = RPCClient.urlDecode(bid);
		title = RPCClient.urlDecode(title);
		thumburl = RPCClient.urlDecode(thumburl);
		thumbmd5 = RPCClient.urlDecode(thumbmd5);
		url = RPCClient.urlDecode(url);
		cid = RPCClient.urlDecode(cid);
		packagename = RPCClient.urlDecode(packagename);
	}
}
