/*
 * Request parameters for a participation query: a cid and targetid, plus flag and pagesize ints,
 * on top of the CommonParam fields. URLEncode turns the two strings into URL-safe form in place.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class MyParticipationParam extends CommonParam {

	private String cid;
	private String targetid;
	private int flag;
	private int pagesize;

	public MyParticipationParam(Context context) {
		super(context);
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTargetid() {
		return targetid;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * The inherited fields are encoded first, then cid and targetid. flag and pagesize are ints
	 * and are sent unchanged. Each call encodes again, so call it once for each request object.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		cid = RPCClient.urlEncode(cid);
		targetid = RPCClient.urlEncode(targetid);
	}
}
