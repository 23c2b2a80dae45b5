/*
 * Reply holding a code and a list of FollowInfo.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class FollowsRes extends CommonRes {

	private int code;
	private List<FollowInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<FollowInfo> getList() {
		return list;
	}

	public void setList(List<FollowInfo> list) {
		this.list = list;
	}

	/**
	 * Has each non-null FollowInfo decode itself; with a null list the method does nothing.
	 */
	@Override
	public void URLDecode() {
		if (list != null) {
			for (FollowInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
