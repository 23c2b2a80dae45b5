/*
 * Request bean that adds one int, solved, to what CommonParam carries; its URLEncode only calls
 * the parent and leaves solved as it is.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class AutoReplyNotifyParam extends CommonParam {

	private int solved;

	public AutoReplyNotifyParam(Context context) {
		super(context);
	}

	public int getSolved() {
		return solved;
	}

	public void setSolved(int solved) {
		this.solved = solved;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
