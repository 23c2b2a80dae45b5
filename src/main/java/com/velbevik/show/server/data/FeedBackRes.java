/*
 * Reply with two ints, code and auto, and one nested FeedbackInfo kept in pmmessage.
 */
package com.velbevik.show.server.data;

public class FeedBackRes extends CommonRes {

	private int code;
	private int auto;
	private FeedbackInfo pmmessage;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getAuto() {
		return auto;
	}

	public void setAuto(int auto) {
		this.auto = auto;
	}

	public FeedbackInfo getPMMessage() {
		return pmmessage;
	}

	public void setPMMessage(FeedbackInfo pmmessage) {
		this.pmmessage = pmmessage;
	}

	/**
	 * Only pmmessage has text to decode, and it is skipped when null.
	 */
	@Override
	public void URLDecode() {
		if (pmmessage != null) {
			pmmessage.URLDecode();
		}
	}
}
