/*
 * Offline-message response: a code, a long timestamp and a list of OffLineUserMsgInfo entries.
 * URLDecode decodes each entry and leaves the numbers alone.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class OffLineMessageRes extends CommonRes {

	private int code;
	/**
	 * A number, so it needs no decoding. Only the list contents are decoded.
	 */
	private long timestamp;
	private List<OffLineUserMsgInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public List<OffLineUserMsgInfo> getList() {
		return list;
	}

	public void setList(List<OffLineUserMsgInfo> list) {
		this.list = list;
	}

	@Override
	public void URLDecode() {
		// Skips a null list or null entries, so an empty result decodes without a
		// NullPointerException.
		if (list != null) {
			for (OffLineUserMsgInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
