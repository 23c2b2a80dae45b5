/*
 * Response holding an int code and an int ver. Both are numbers, so URLDecode does nothing.
 */
package com.velbevik.show.server.data;

public class TemplateVersionRes extends CommonRes {

	private int code;
	private int ver;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	@Override
	public void URLDecode() {
	}
}
