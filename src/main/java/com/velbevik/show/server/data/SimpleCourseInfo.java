/*
 * Short course record of the kind held in the link list of Section: id and cid strings, an int
 * ctype, a title, a thumbnail url and a target url.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class SimpleCourseInfo {

	private String id;
	private String cid;
	private int ctype;
	private String title;
	private String thumburl;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Replaces all five string fields with their RPCClient.urlDecode results. ctype is an int and
	 * is not touched, and the getters return decoded values only after this call.
	 */
	public void URLDecode() {
		id = RPCClient.urlDecode(id);
		cid = RPCClient.urlDecode(cid);
		title = RPCClient.urlDecode(title);
		thumburl = RPCClient.urlDecode(thumburl);
		url = RPCClient.urlDecode(url);
	}
}
