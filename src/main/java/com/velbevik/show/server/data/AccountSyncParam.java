package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

/**
 * Binds a platform sign-in (Sina, QZone, WeChat) to a college account: the platform and its
 * token and openid.
 */
public class AccountSyncParam extends CommonParam {

	private String platform;
	private String token;
	private String openid;

	public AccountSyncParam(Context context) {
		super(context);
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		platform = RPCClient.urlEncode(platform);
		token = RPCClient.urlEncode(token);
		openid = RPCClient.urlEncode(openid);
	}
}
