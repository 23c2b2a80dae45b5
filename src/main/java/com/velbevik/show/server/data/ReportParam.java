package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

/**
 * Request 315: a report of a topic (sectionid -1), one of its floors or one comment, with the
 * reason the user picked.
 */
public class ReportParam extends CommonParam {

	private String cid;
	private int sectionid;
	private String commentid;
	private String reason;

	public ReportParam(Context context) {
		super(context);
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		cid = RPCClient.urlEncode(cid);
		commentid = RPCClient.urlEncode(commentid);
		reason = RPCClient.urlEncode(reason);
	}
}
