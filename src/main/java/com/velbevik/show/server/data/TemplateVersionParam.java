/*
 * Request object with only the CommonParam fields. Its URLEncode simply defers to the base class.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class TemplateVersionParam extends CommonParam {


	public TemplateVersionParam(Context context) {
		super(context);
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
