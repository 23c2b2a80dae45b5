/*
 * Reply holding a code and a list of ConcernedMessageInfo entries.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class ConcernedMessageRes extends CommonRes {

	private int code;
	private List<ConcernedMessageInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<ConcernedMessageInfo> getList() {
		return list;
	}

	public void setList(List<ConcernedMessageInfo> list) {
		this.list = list;
	}

	/**
	 * Decodes every non-null entry in place; with a null list it returns at once, and code is
	 * never touched.
	 */
	@Override
	public void URLDecode() {
		if (list != null) {
			for (ConcernedMessageInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
