/*
 * Parameters of the action resource request (206): the common fields plus a numeric actionid,
 * which needs no URL encoding, so URLEncode only runs the common part.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class ActionResourceParam extends CommonParam {

	private int actionid;

	public ActionResourceParam(Context context) {
		super(context);
	}

	public int getActionid() {
		return actionid;
	}

	public void setActionid(int actionid) {
		this.actionid = actionid;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
