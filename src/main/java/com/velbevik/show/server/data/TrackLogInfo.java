/*
 * One tracking record: a type string and five free parameter strings, para1 to para5.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class TrackLogInfo {

	private String type;
	private String para1;
	private String para2;
	private String para3;
	private String para4;
	private String para5;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPara1() {
		return para1;
	}

	public void setPara1(String para1) {
		this.para1 = para1;
	}

	public String getPara2() {
		return para2;
	}

	public void setPara2(String para2) {
		this.para2 = para2;
	}

	public String getPara3() {
		return para3;
	}

	public void setPara3(String para3) {
		this.para3 = para3;
	}

	public String getPara4() {
		return para4;
	}

	public void setPara4(String para4) {
		this.para4 = para4;
	}

	public String getPara5() {
		return para5;
	}

	public void setPara5(String para5) {
		this.para5 = para5;
	}

	/**
	 * Every field is a string, so all six are passed through RPCClient.urlDecode in place.
	 * TrackLogParam carries the same six names and encodes them in its URLEncode.
	 */
	public void URLDecode() {
		type = RPCClient.urlDecode(type);
		para1 = RPCClient.urlDecode(para1);
		para2 = RPCClient.urlDecode(para2);
		para3 = RPCClient.urlDecode(para3);
		para4 = RPCClient.urlDecode(para4);
		para5 = RPCClient.urlDecode(para5);
	}
}
