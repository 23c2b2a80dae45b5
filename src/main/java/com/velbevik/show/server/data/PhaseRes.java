/*
 * Phase response: a code, an adddate string, an author and a list of PhaseInfo entries. URLDecode
 * decodes the date, then the author, then each entry.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;
import java.util.List;

public class PhaseRes extends CommonRes {

	private int code;
	private String adddate;
	private AuthorInfo author;
	private List<PhaseInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public void setAuthor(AuthorInfo author) {
		this.author = author;
	}

	public List<PhaseInfo> getList() {
		return list;
	}

	public void setList(List<PhaseInfo> list) {
		this.list = list;
	}

	@Override
	public void URLDecode() {
		// The date is decoded even when the author or the list is absent, because the three steps
		// do not depend on one another.
		adddate = RPCClient.urlDecode(adddate);
		if (author != null) {
			author.URLDecode();
		}
		// Null list entries are skipped, and each remaining PhaseInfo decodes its own strings and
		// hair item.
		if (list != null) {
			for (PhaseInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
