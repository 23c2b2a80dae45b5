package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class SocketLoginParam extends CommonParam {

	private String appkey;

	public SocketLoginParam(Context context) {
		super(context);
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		appkey = RPCClient.urlEncode(appkey);
	}
}
