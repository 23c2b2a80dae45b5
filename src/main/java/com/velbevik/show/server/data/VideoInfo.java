/*
 * Holds a video's thumbnail URL and view URL. URLDecode decodes both in place, so it should run
 * once before either link is read.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class VideoInfo {

	private String thumburl;
	private String viewurl;

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getViewurl() {
		return viewurl;
	}

	public void setViewurl(String viewurl) {
		this.viewurl = viewurl;
	}

	public void URLDecode() {
		thumburl = RPCClient.urlDecode(thumburl);
		viewurl = RPCClient.urlDecode(viewurl);
	}
}
