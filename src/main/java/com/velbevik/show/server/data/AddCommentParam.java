/*
 * Parameters of the add-comment request (311): cid, sectionid, commentid and the content text on
 * top of the common fields.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class AddCommentParam extends CommonParam {

	private String cid;
	private int sectionid;
	private String commentid;
	private String content;

	public AddCommentParam(Context context) {
		super(context);
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getSectionid() {
		return sectionid;
	}

	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Encodes the common fields first, then the three string fields; sectionid is an int and goes
	 * out as a number.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		cid = RPCClient.urlEncode(cid);
		commentid = RPCClient.urlEncode(commentid);
		content = RPCClient.urlEncode(content);
	}
}
