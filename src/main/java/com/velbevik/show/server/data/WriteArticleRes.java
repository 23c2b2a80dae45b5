/*
 * Reply to writing an article: a result code, the new id, an error message and an optional
 * MyScoreInfo. URLDecode decodes id and errMsg in place and then passes the work on to the score
 * info.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class WriteArticleRes extends CommonRes {

	private int code;
	private String id;
	private String errMsg;
	private MyScoreInfo myscore;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public MyScoreInfo getMyScoreInfo() {
		return myscore;
	}

	public void setMyScoreInfo(MyScoreInfo myscore) {
		this.myscore = myscore;
	}

	@Override
	public void URLDecode() {
		id = RPCClient.urlDecode(id);
		errMsg = RPCClient.urlDecode(errMsg);
		// The score part may be absent. A null value is skipped; otherwise the score info decodes
		// its own fields.
		if (myscore != null) {
			myscore.URLDecode();
		}
	}
}
