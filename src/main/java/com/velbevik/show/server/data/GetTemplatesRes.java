/*
 * Template response with a code, a ver number and a list of GetTemplatesInfo groups. URLDecode
 * walks the list so that each group decodes its name and items.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class GetTemplatesRes extends CommonRes {

	private int code;
	private int ver;
	private List<GetTemplatesInfo> list;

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

	public List<GetTemplatesInfo> getList() {
		return list;
	}

	public void setList(List<GetTemplatesInfo> list) {
		this.list = list;
	}

	@Override
	public void URLDecode() {
		// A null list and null entries are skipped, so a partly empty response decodes without
		// error.
		if (list != null) {
			for (GetTemplatesInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
