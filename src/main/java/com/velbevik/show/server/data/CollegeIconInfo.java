/*
 * Wraps one url string, which URLDecode replaces with its RPCClient.urlDecode result.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class CollegeIconInfo {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void URLDecode() {
		url = RPCClient.urlDecode(url);
	}
}
