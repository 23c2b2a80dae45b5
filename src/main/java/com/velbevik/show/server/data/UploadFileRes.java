/*
 * Upload reply holding a result code and a URL. URLDecode turns url back into plain text in place
 * and leaves code as received.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class UploadFileRes extends CommonRes {

	private int code;
	private String url;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void URLDecode() {
		url = RPCClient.urlDecode(url);
	}
}
