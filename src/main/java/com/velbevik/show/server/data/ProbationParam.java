/*
 * Paging parameters for the trial list, page and pagesize, on top of the CommonParam fields.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class ProbationParam extends CommonParam {

	private int page;
	private int pagesize;

	public ProbationParam(Context context) {
		super(context);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * page and pagesize are ints, so only the inherited fields are encoded.
	 */
	@Override
	public void URLEncode() {
		super.URLEncode();
	}
}
