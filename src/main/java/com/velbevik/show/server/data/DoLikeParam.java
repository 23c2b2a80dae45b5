/*
 * Request bean that adds a string cid and two ints, sectionid and flag, to CommonParam.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class DoLikeParam extends CommonParam {

	private String cid;
	private int sectionid;
	private int flag;

	public DoLikeParam(Context context) {
		super(context);
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getSectionid() {
		return sectionid;
	}

	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * The parent encodes its fields first; then cid alone goes through RPCClient.urlEncode, while
	 * sectionid and flag stay as numbers.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		cid = RPCClient.urlEncode(cid);
	}
}
