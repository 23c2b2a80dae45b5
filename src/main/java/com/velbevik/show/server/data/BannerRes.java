/*
 * Reply holding a code and a list of BannerInfo.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class BannerRes extends CommonRes {

	private int code;
	private List<BannerInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<BannerInfo> getList() {
		return list;
	}

	public void setList(List<BannerInfo> list) {
		this.list = list;
	}

	/**
	 * Walks the list and decodes each element in place; a null list or a null element is passed
	 * over without error.
	 */
	@Override
	public void URLDecode() {
		if (list != null) {
			for (BannerInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
