/*
 * Response that lists groups: a code and GroupInfo entries. URLDecode asks each non-null entry to
 * decode its name and icon.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class GroupListRes extends CommonRes {

	private int code;
	private List<GroupInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<GroupInfo> getList() {
		return list;
	}

	public void setList(List<GroupInfo> list) {
		this.list = list;
	}

	@Override
	public void URLDecode() {
		// Skips a null list or null entries, so an empty or partial list never throws here.
		if (list != null) {
			for (GroupInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
