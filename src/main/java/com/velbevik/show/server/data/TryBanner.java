/*
 * Holds a banner id and thumbnail url as received. URLDecode replaces both fields with their
 * RPCClient.urlDecode result, in place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class TryBanner {
	
	private String bid;
	private String thumburl;
	
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public String getThumburl() {
		return thumburl;
	}
	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}
	
	public void URLDecode() {
		bid = RPCClient.urlDecode(bid);
		thumburl = RPCClient.urlDecode(thumburl);
	}
}
