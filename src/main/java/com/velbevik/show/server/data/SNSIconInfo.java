/*
 * Describes one SNS entry: cid, title, icon, md5 and url strings, an int pagetype, and a local
 * icon path held beside them.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class SNSIconInfo {

	private String cid;
	private String title;
	private String icon;
	private String md5;
	private String url;
	private int pagetype;
	/**
	 * Marked transient, so standard Java serialization leaves it out. In this class it changes
	 * only through setIconLocalPath.
	 */
	private transient String iconLocalPath;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPagetype() {
		return pagetype;
	}

	public void setPagetype(int pagetype) {
		this.pagetype = pagetype;
	}

	public String getIconLocalPath() {
		return iconLocalPath;
	}

	public void setIconLocalPath(String iconLocalPath) {
		this.iconLocalPath = iconLocalPath;
	}

	/**
	 * Decodes the five server strings in place. pagetype and iconLocalPath are not touched.
	 */
	public void URLDecode() {
		cid = RPCClient.urlDecode(cid);
		title = RPCClient.urlDecode(title);
		icon = RPCClient.urlDecode(icon);
		md5 = RPCClient.urlDecode(md5);
		url = RPCClient.urlDecode(url);
	}
}
