/*
 * Holds id, title, url and icon strings and an int redirect, which is DynamicAdInfo's shape with
 * an id added.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class FunctionInfo {

	private String id;
	private String title;
	private String url;
	private String icon;
	private int redirect;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public int getRedirect() {
		return redirect;
	}

	public void setRedirect(int redirect) {
		this.redirect = redirect;
	}

	/**
	 * All four strings, id included, are replaced by their RPCClient.urlDecode results; redirect
	 * is left as it was set.
	 */
	public void URLDecode() {
		id = RPCClient.urlDecode(id);
		title = RPCClient.urlDecode(title);
		url = RPCClient.urlDecode(url);
		icon = RPCClient.urlDecode(icon);
	}
}
