/*
 * Response holding an int code and a list of HairTemplateItemInfo entries. URLDecode walks the
 * list and asks each non-null entry to decode itself; a null list is skipped.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class PromotionHairRes extends CommonRes {

	private int code;
	private List<HairTemplateItemInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<HairTemplateItemInfo> getList() {
		return list;
	}

	public void setList(List<HairTemplateItemInfo> list) {
		this.list = list;
	}

	@Override
	public void URLDecode() {
		if (list != null) {
			for (HairTemplateItemInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
