/*
 * Request bean with no fields of its own; URLEncode only calls CommonParam's version.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class CheckreplyParam extends CommonParam {


	public CheckreplyParam(Context context) {
		super(context);
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
