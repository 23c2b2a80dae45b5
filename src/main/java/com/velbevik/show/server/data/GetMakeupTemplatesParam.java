/*
 * Request bean with no fields of its own, whose URLEncode simply calls CommonParam's version.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class GetMakeupTemplatesParam extends CommonParam {


	public GetMakeupTemplatesParam(Context context) {
		super(context);
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
