/*
 * Image record with a rect string and two ints, level and blur. Only rect goes through URL
 * decoding, because the other two fields are numeric.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class ImageItemInfo {

	private String rect;
	private int level;
	private int blur;

	public String getRect() {
		return rect;
	}

	public void setRect(String rect) {
		this.rect = rect;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getBlur() {
		return blur;
	}

	public void setBlur(int blur) {
		this.blur = blur;
	}

	public void URLDecode() {
		// rect is kept as a string here; any parsing into numbers happens elsewhere, after this
		// decode.
		rect = RPCClient.urlDecode(rect);
	}
}
