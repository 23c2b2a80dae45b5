/*
 * Pairs an id string with a url string; URLDecode runs both through RPCClient.urlDecode and stores
 * the results back in place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class ConcernedMessageInfo {

	private String id;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void URLDecode() {
		id = RPCClient.urlDecode(id);
		url = RPCClient.urlDecode(url);
	}
}
