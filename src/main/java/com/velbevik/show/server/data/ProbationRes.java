/*
 * Trial-list response: a code, a serverdate string and ProbationInfo entries. URLDecode decodes
 * the server date and then each entry.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;
import java.util.List;

public class ProbationRes extends CommonRes {

	private int code;
	private String serverdate;
	private List<ProbationInfo> list;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getServerdate() {
		return serverdate;
	}

	public void setServerdate(String serverdate) {
		this.serverdate = serverdate;
	}

	public List<ProbationInfo> getList() {
		return list;
	}

	public void setList(List<ProbationInfo> list) {
		this.list = list;
	}

	@Override
	public void URLDecode() {
		// serverdate is decoded before the list and regardless of it, so it is readable even when
		// the list is null.
		serverdate = RPCClient.urlDecode(serverdate);
		// Null list entries are skipped, and each remaining entry decodes its own four strings.
		if (list != null) {
			for (ProbationInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
