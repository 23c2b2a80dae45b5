/*
 * Parameters of the article list request (327): gid, sort, flag and pagesize as numbers, plus a
 * preid string, on top of the common fields.
 */
package com.velbevik.show.server.data;

import android.content.Context;
import com.velbevik.show.server.RPCClient;

public class ArticleListParam extends CommonParam {

	private int gid;
	private int sort;
	private int flag;
	private int pagesize;
	private String preid;

	public ArticleListParam(Context context) {
		super(context);
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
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

	@Override
	public void URLEncode() {
		super.URLEncode();
		// preid is the only text field, so it is the one encoded here after the common ones; a
		// null preid stays null.
		preid = RPCClient.urlEncode(preid);
	}
}
