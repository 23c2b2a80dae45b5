/*
 * Reply carrying only an int code, so URLDecode has nothing to do.
 */
package com.velbevik.show.server.data;

public class DoFollowRes extends CommonRes {

	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public void URLDecode() {
	}
}
