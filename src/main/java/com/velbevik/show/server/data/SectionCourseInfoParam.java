/*
 * Request parameters for a section listing: a cid string plus int preid, direction, flag and
 * pagesize values, on top of the CommonParam fields.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class SectionCourseInfoParam extends CommonParam {

	private String cid;
	private int preid;
	private int direction;
	private int flag;
	private int pagesize;

	public SectionCourseInfoParam(Context context) {
		super(context);
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getPreid() {
		return preid;
	}

	public void setPreid(int preid) {
		this.preid = preid;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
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

	@Override
	public void URLEncode() {
		super.URLEncode();
		cid = RPCClient.urlEncode(cid);
	}
}
