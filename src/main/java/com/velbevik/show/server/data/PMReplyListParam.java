/*
 * Request parameters for the reply list with no fields of its own. Everything sent comes from
 * CommonParam, built from the Context.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class PMReplyListParam extends CommonParam {


	public PMReplyListParam(Context context) {
		super(context);
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
