/*
 * Topic-list response: a code and MyTopicInfo entries. URLDecode asks each entry to decode its
 * strings, images and author.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class MyTopicsRes extends CommonRes {

	private int code;
	private List<MyTopicInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<MyTopicInfo> getList() {
		return list;
	}

	public void setList(List<MyTopicInfo> list) {
		this.list = list;
	}

	@Override
	public void URLDecode() {
		// Skips a null list or null entries, so an empty list decodes without error.
		if (list != null) {
			for (MyTopicInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
