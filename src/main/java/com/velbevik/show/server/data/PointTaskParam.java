/*
 * Request parameters for the task list, with only the inherited CommonParam fields.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class PointTaskParam extends CommonParam {


	public PointTaskParam(Context context) {
		super(context);
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
