/*
 * Request bean that adds a string cid and an int flag to CommonParam.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class DoFavoriteParam extends CommonParam {

	private String cid;
	private int flag;

	public DoFavoriteParam(Context context) {
		super(context);
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Runs the parent's encoding first, then swaps cid for its RPCClient.urlEncode result; flag is
	 * sent as it was set.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		cid = RPCClient.urlEncode(cid);
	}
}
