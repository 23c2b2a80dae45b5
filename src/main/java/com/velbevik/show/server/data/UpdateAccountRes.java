/*
 * Response with an int code, an error message string and a nested MyScoreInfo.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class UpdateAccountRes extends CommonRes {

	private int code;
	private String errMsg;
	private MyScoreInfo myscore;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public MyScoreInfo getMyscore() {
		return myscore;
	}

	public void setMyscore(MyScoreInfo myscore) {
		this.myscore = myscore;
	}

	@Override
	public void URLDecode() {
		errMsg = RPCClient.urlDecode(errMsg);
		if (myscore != null) {
			myscore.URLDecode();
		}
	}
}
