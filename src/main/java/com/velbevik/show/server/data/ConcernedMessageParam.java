/*
 * Request bean with no fields of its own; URLEncode just calls the CommonParam version.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class ConcernedMessageParam extends CommonParam {


	public ConcernedMessageParam(Context context) {
		super(context);
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
