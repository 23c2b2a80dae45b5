/*
 * Holds a makeup-template response: a result code, a ver number and a list of
 * GetMakeupTemplateInfo entries. URLDecode makes each entry decode its own text in place.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class GetMakeupTemplatesRes extends CommonRes {

	private int code;
	private int ver;
	private List<GetMakeupTemplateInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public List<GetMakeupTemplateInfo> getList() {
		return list;
	}

	public void setList(List<GetMakeupTemplateInfo> list) {
		this.list = list;
	}

	@Override
	public void URLDecode() {
		// A null list is skipped, and so is any null entry, so a response with some parts absent
		// still decodes without a NullPointerException.
		if (list != null) {
			for (GetMakeupTemplateInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
