/*
 * Reply holding a code and a list of MakeUpInfo entries.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class GetMakeUpListRes extends CommonRes {

	private int code;
	private List<MakeUpInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<MakeUpInfo> getList() {
		return list;
	}

	public void setList(List<MakeUpInfo> list) {
		this.list = list;
	}

	/**
	 * Decodes each non-null MakeUpInfo in place; a null list or a null entry is skipped without
	 * error.
	 */
	@Override
	public void URLDecode() {
		if (list != null) {
			for (MakeUpInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
