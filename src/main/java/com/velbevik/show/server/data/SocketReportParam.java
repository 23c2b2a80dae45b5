/*
 * Holds a targetid and a list of ReportInfo. It extends no base class, so there are no common
 * fields to encode.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;
import java.util.List;

public class SocketReportParam {

	private String targetid;
	private List<ReportInfo> list;

	public String getTargetid() {
		return targetid;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	public List<ReportInfo> getList() {
		return list;
	}

	public void setList(List<ReportInfo> list) {
		this.list = list;
	}

	/**
	 * Only targetid goes through RPCClient.urlEncode. The list is left as it is held.
	 */
	public void URLEncode() {
		targetid = RPCClient.urlEncode(targetid);
	}
}
