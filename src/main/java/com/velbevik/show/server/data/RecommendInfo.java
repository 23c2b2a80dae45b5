/*
 * Holds one recommendation as four strings (title, url, icon, description) plus an int redirect
 * value.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class RecommendInfo {

	private String title;
	private String url;
	private String icon;
	private String description;
	private int redirect;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getRedirect() {
		return redirect;
	}

	public void setRedirect(int redirect) {
		this.redirect = redirect;
	}

	/**
	 * Replaces each of the four string fields with the result of RPCClient.urlDecode, in place.
	 * redirect is not touched, and the getters return decoded text only after this has run.
	 */
	public void URLDecode() {
		title = RPCClient.urlDecode(title);
		url = RPCClient.urlDecode(url);
		icon = RPCClient.urlDecode(icon);
		description = RPCClient.urlDecode(description);
	}
}
