package com.velbevik.show.server.data;

import android.content.Context;

/**
 * The chat login: the common fields, with the app key (CommonParam.setAppkey) and the user id.
 */
public class SocketLoginParam extends CommonParam {

	public SocketLoginParam(Context context) {
		super(context);
	}
}
