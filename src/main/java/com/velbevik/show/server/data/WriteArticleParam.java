package com.velbevik.show.server.data;

import android.content.Context;

import com.velbevik.show.server.RPCClient;

/**
 * A new article of a group (gid, title) or a new floor of the article cid: its text and how many
 * pictures will be uploaded under the id of the reply.
 */
public class WriteArticleParam extends CommonParam {

	private int gid;
	private String cid;
	private String title;
	private String content;
	private int pnum;

	public WriteArticleParam(Context context) {
		super(context);
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPnum() {
		return pnum;
	}

	public void setPnum(int pnum) {
		this.pnum = pnum;
	}

	@Override
	public void URLEncode() {
		super.URLEncode();
		cid = RPCClient.urlEncode(cid);
		title = RPCClient.urlEncode(title);
		content = RPCClient.urlEncode(content);
	}
}
