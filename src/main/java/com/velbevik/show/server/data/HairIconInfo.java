/*
 * Icon record with a url and an md5 string. URLDecode decodes both in place and should run once
 * for each received object.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class HairIconInfo {

	private String url;
	private String md5;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void URLDecode() {
		url = RPCClient.urlDecode(url);
		md5 = RPCClient.urlDecode(md5);
	}
}
