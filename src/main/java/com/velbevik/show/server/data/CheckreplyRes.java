/*
 * Reply with two ints, code and num; URLDecode is empty because neither field is a string.
 */
package com.velbevik.show.server.data;

public class CheckreplyRes extends CommonRes {

	private int code;
	private int num;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public void URLDecode() {
	}
}
