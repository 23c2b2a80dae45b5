package com.bralefen.widget;

import com.velbevik.show.R;

/**
 * The share sheet's targets: timeline post, WeChat moments (pyq) and chat (wx), Weibo, QQ, QZone,
 * app feed (dynamic), singer page, copy link, and the system share chooser (more).
 */
public enum ShareType {
	time(R.string.share_type_time, "time"),
	pyq(R.string.share_type_pyq, "pyq"),
	wx(R.string.share_type_wx, "wx"),
	wb(R.string.share_type_wb, "weibo"),
	qq(R.string.share_type_qq, "qq"),
	qz(R.string.share_type_qz, "qzone"),
	dynamic(R.string.share_type_dynamic, "dynamic"),
	singer(R.string.share_type_singer, "singer"),
	copy(R.string.share_type_copy, "copy"),
	more(R.string.share_type_more, "more");

	final int labelRes;
	private final String way;

	ShareType(int labelRes, String way) {
		this.labelRes = labelRes;
		this.way = way;
	}

	/** The target as the share statistics name it. */
	public String getWay() {
		return way;
	}
}
