/*
 * Request object that adds no fields of its own to CommonParam.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class PromotionHairParam extends CommonParam {


	public PromotionHairParam(Context context) {
		super(context);
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
