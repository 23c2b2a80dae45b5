/*
 * Reply to the add-comment request (311): a code, a commentid, an errMsg and a nested MyScoreInfo.
 * URLDecode decodes the two strings and passes decoding on to myscore when the reply contains it.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;

public class AddCommentRes extends CommonRes {

	private int code;
	private String commentid;
	private String errMsg;
	private MyScoreInfo myscore;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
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
		commentid = RPCClient.urlDecode(commentid);
		errMsg = RPCClient.urlDecode(errMsg);
		if (myscore != null) {
			myscore.URLDecode();
		}
	}
}
