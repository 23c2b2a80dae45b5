/*
 * Holds three strings, url, icon and packagename, and no numeric fields.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class DownloadAppInfo {

	private String url;
	private String icon;
	private String packagename;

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

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	/**
	 * All three strings are reassigned from RPCClient.urlDecode, so after one call each getter
	 * returns the processed value.
	 */
	public void URLDecode() {
		url = RPCClient.urlDecode(url);
		icon = RPCClient.urlDecode(icon);
		packagename = RPCClient.urlDecode(packagename);
	}
}
