/*
 * Reply to the action resource request (206): a code and a list of ActionResourceInfo. URLDecode
 * hands decoding to each item and skips a missing list and null entries.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class ActionResourceRes extends CommonRes {

	private int code;
	private List<ActionResourceInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<ActionResourceInfo> getList() {
		return list;
	}

	public void setList(List<ActionResourceInfo> list) {
		this.list = list;
	}

	@Override
	public void URLDecode() {
		if (list != null) {
			for (ActionResourceInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
