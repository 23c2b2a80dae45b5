/*
 * Request bean with no fields of its own; URLEncode only defers to CommonParam.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class GetMakeUpListParam extends CommonParam {


	public GetMakeUpListParam(Context context) {
		super(context);
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
