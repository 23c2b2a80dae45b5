/*
 * Holds an int type and four strings, title, description, pic and url; FeedBackRes decodes it
 * through its pmmessage field.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class FeedbackInfo {

	private int type;
	private String title;
	private String description;
	private String pic;
	private String url;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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
	 * The four strings are reassigned from RPCClient.urlDecode in declaration order, and type
	 * stays untouched because it is an int.
	 */
	public void URLDecode() {
		title = RPCClient.urlDecode(title);
		description = RPCClient.urlDecode(description);
		pic = RPCClient.urlDecode(pic);
		url = RPCClient.urlDecode(url);
	}
}
