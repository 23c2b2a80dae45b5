/*
 * Request parameters for a topic list: targetid, flag, pagesize and preid, on top of the
 * CommonParam fields. URLEncode encodes the two string fields in place.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class MyTopicsParam extends CommonParam {

	private String targetid;
	private int flag;
	private int pagesize;
	private String preid;

	public MyTopicsParam(Context context) {
		super(context);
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

	public String getPreid() {
		return preid;
	}

	public void setPreid(String preid) {
		this.preid = preid;
	}

	/**
	 * The inherited fields are encoded first, then targetid and preid. flag and pagesize are ints
	 * and are left as they are. A second call would encode the strings again.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
		targetid = RPCClient.urlEncode(targetid);
		preid = RPCClient.urlEncode(preid);
	}
}
