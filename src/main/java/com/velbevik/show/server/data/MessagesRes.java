/*
 * Notice-list response: a code and MessageInfo entries. URLDecode lets each entry decode its
 * strings and its author.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class MessagesRes extends CommonRes {

	private int code;
	private List<MessageInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<MessageInfo> getList() {
		return list;
	}

	public void setList(List<MessageInfo> list) {
		this.list = list;
	}

	@Override
	public void URLDecode() {
		// Skips a null list or null entries, so an empty page decodes quietly.
		if (list != null) {
			for (MessageInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
