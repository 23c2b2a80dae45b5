/*
 * Request bean that adds an int flag to CommonParam; URLEncode defers wholly to the parent and
 * leaves flag unchanged.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class BannerParam extends CommonParam {

	private int flag;

	public BannerParam(Context context) {
		super(context);
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
