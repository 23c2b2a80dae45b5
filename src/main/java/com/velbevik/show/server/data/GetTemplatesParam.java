/*
 * Request parameters for a template fetch. They add a typid and an ispromotion value to the
 * CommonParam fields, which are built from the Context.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class GetTemplatesParam extends CommonParam {

	private int typid;
	private int ispromotion;

	public GetTemplatesParam(Context context) {
		super(context);
	}

	public int getTypid() {
		return typid;
	}

	public void setTypid(int typid) {
		this.typid = typid;
	}

	public int getIspromotion() {
		return ispromotion;
	}

	public void setIspromotion(int ispromotion) {
		this.ispromotion = ispromotion;
	}

	/**
	 * Both added fields are ints and need no encoding, so only the inherited fields are encoded.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
