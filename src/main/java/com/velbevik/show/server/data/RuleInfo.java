/*
 * Pairs a cid string with an int ctype. URLDecode passes only cid through RPCClient.urlDecode.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class RuleInfo {

	private String cid;
	private int ctype;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getCtype() {
		return ctype;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public void URLDecode() {
		cid = RPCClient.urlDecode(cid);
	}
}
