/*
 * Adds two strings, cid and preid, and two ints, sectionid and pagesize, to what CommonParam
 * carries.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class CommentsParam extends CommonParam {

	private String cid;
	private int sectionid;
	private int pagesize;
	private String preid;

	public CommentsParam(Context context) {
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

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public String getPreid() {
		return preid;
	}

	public void setPreid(String preid) {
		this.preid = preid;
	}

	/**
	 * The parent's fields are encoded first, then cid and preid are replaced by their
	 * RPCClient.urlEncode results, and the ints go out unchanged. Calling this again would encode
	 * the strings a second time, so call it once per request object.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		cid = RPCClient.urlEncode(cid);
		preid = RPCClient.urlEncode(preid);
	}
}
