/*
 * Describes one makeup: its mid, name, icon, share url, description, makeup and thumbnail urls,
 * plus its author. URLDecode decodes each of the seven strings in place and then hands the nested
 * AuthorInfo its own decode.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class MakeUpInfo {

	private String mid;
	private String name;
	private String icon;
	private String shareurl;
	private String description;
	private String makeupurl;
	private String thumburl;
	private AuthorInfo author;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMakeupurl() {
		return makeupurl;
	}

	public void setMakeupurl(String makeupurl) {
		this.makeupurl = makeupurl;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public void setAuthor(AuthorInfo author) {
		this.author = author;
	}

	/**
	 * Every field is overwritten with its decoded form, so a second call would decode twice. Call
	 * it once, right after the response is received.
	 */
	public void URLDecode() {
		mid = RPCClient.urlDecode(mid);
		name = RPCClient.urlDecode(name);
		icon = RPCClient.urlDecode(icon);
		shareurl = RPCClient.urlDecode(shareurl);
		description = RPCClient.urlDecode(description);
		makeupurl = RPCClient.urlDecode(makeupurl);
		thumburl = RPCClient.urlDecode(thumburl);
		// The author may be missing from a response, so a null author is skipped rather than
		// decoded.
		if (author != null) {
			author.URLDecode();
		}
	}
}
