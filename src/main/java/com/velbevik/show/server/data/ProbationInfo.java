/*
 * One trial offer: cid, title, thumburl and enddate strings, plus int ctype and num. URLDecode
 * decodes the four strings in place. ctype and num are numeric and stay as they are.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class ProbationInfo {

	private String cid;
	private int ctype;
	private String title;
	private String thumburl;
	private int num;
	private String enddate;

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

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void URLDecode() {
		cid = RPCClient.urlDecode(cid);
		title = RPCClient.urlDecode(title);
		thumburl = RPCClient.urlDecode(thumburl);
		// enddate stays a string after decoding; parsing it as a date happens elsewhere, if at
		// all.
		enddate = RPCClient.urlDecode(enddate);
	}
}
