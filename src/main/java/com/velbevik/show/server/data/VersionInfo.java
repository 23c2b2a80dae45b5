/*
 * Version check answer holding a version string and an upgrade URL. URLDecode decodes both in
 * place, so running it twice decodes the result again.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class VersionInfo {

	private String ver;
	private String upgradeurl;

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getUpgradeurl() {
		return upgradeurl;
	}

	public void setUpgradeurl(String upgradeurl) {
		this.upgradeurl = upgradeurl;
	}

	public void URLDecode() {
		ver = RPCClient.urlDecode(ver);
		upgradeurl = RPCClient.urlDecode(upgradeurl);
	}
}
