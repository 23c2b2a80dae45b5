/*
 * A group's gid, name and icon. URLDecode decodes the name and the icon string in place, and gid
 * stays numeric.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class GroupInfo {

	private int gid;
	private String name;
	private String icon;

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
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

	public void URLDecode() {
		name = RPCClient.urlDecode(name);
		icon = RPCClient.urlDecode(icon);
	}
}
