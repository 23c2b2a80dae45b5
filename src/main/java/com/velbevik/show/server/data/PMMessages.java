/*
 * One reply message: an int mtype, plus title, description, pic and url strings. URLDecode decodes
 * the four strings in place and leaves mtype numeric.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class PMMessages {

	private int mtype;
	private String title;
	private String description;
	private String pic;
	private String url;

	public int getMtype() {
		return mtype;
	}

	public void setMtype(int mtype) {
		this.mtype = mtype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Overwrites each string with its decoded form, so it should run exactly once per received
	 * message. Any null field is handed to RPCClient.urlDecode as it is.
	 */
	public void URLDecode() {
		title = RPCClient.urlDecode(title);
		description = RPCClient.urlDecode(description);
		pic = RPCClient.urlDecode(pic);
		url = RPCClient.urlDecode(url);
	}
}
