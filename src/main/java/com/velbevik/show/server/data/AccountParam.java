/*
 * Parameters of the account request (301 via RPCClient.requestAccount): the common fields plus
 * targetid, which URLEncode encodes after the common ones.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class AccountParam extends CommonParam {

	private String targetid;

	public AccountParam(Context context) {
		super(context);
	}

	public String getTargetid() {
		return targetid;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		targetid = RPCClient.urlEncode(targetid);
	}
}
