/*
 * Carries the targetid of a profile request. It extends nothing, so it needs no Context, and
 * URLEncode encodes only targetid, in place.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class GetUserProfileParam {

	private String targetid;

	public String getTargetid() {
		return targetid;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	public void URLEncode() {
		targetid = RPCClient.urlEncode(targetid);
	}
}
