/*
 * Plain holder of an int id, an icon string and a url string. URLDecode replaces both strings in
 * place with the results of RPCClient.urlDecode and leaves id unchanged.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class PromotionInfo {

	private int id;
	private String icon;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void URLDecode() {
		icon = RPCClient.urlDecode(icon);
		url = RPCClient.urlDecode(url);
	}
}
