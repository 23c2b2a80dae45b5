/*
 * Reply-list response: a code and PMMessages entries. The list field is named lists, not list as
 * in the other responses.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class PMReplyListRes extends CommonRes {

	private int code;
	private List<PMMessages> lists;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<PMMessages> getLists() {
		return lists;
	}

	public void setLists(List<PMMessages> lists) {
		this.lists = lists;
	}

	@Override
	public void URLDecode() {
		// Skips a null lists field or null entries.
		if (lists != null) {
			for (PMMessages item : lists) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
