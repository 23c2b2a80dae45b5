/*
 * Request bean that adds targetid and an int flag to what CommonParam carries.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class DoFollowParam extends CommonParam {

	private String targetid;
	private int flag;

	public DoFollowParam(Context context) {
		super(context);
	}

	public String getTargetid() {
		return targetid;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * After the parent's encoding, only targetid is replaced by its RPCClient.urlEncode result; a
	 * repeated call would encode it again.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		targetid = RPCClient.urlEncode(targetid);
	}
}
