/*
 * Word-template response with a code and a list of GetWordListInfo groups. Unlike the other
 * template responses it has no ver field.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class GetWordTemplatesRes extends CommonRes {

	private int code;
	private List<GetWordListInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<GetWordListInfo> getList() {
		return list;
	}

	public void setList(List<GetWordListInfo> list) {
		this.list = list;
	}

	@Override
	public void URLDecode() {
		// The decode walk reaches each group's name and items, and skips a null list or null
		// entries.
		if (list != null) {
			for (GetWordListInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
