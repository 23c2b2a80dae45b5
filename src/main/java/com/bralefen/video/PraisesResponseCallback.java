package com.bralefen.video;

import android.view.View;

import com.bralefen.video.model.UserPraisesBean;
import com.bralefen.video.net.ApiRequest;

import java.util.ArrayList;

/**
 * A page of UserPraisesActivity's list: rows go to the list (the first page replaces, later ones
 * add), the empty view shows when the first page has none; on failure the list says so.
 */
class PraisesResponseCallback implements ApiRequest.Listener<PraisesResponseCallback.Page> {

	/** One page of "user/mycollectlist". */
	static class Page {
		ArrayList<UserPraisesBean> list;
		int start;
		int more;
	}

	private final UserPraisesActivity activity;

	PraisesResponseCallback(UserPraisesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Page page) {
		boolean first = activity.refreshLayout.getStart() <= 0;
		boolean none = page == null || page.list == null || page.list.isEmpty();
		activity.emptyView.setVisibility(first && none ? View.VISIBLE : View.GONE);
		if (page == null) {
			activity.refreshLayout.stopRefresh();
			return;
		}
		activity.refreshLayout.appendItems(page.list, page.start, page.more);
	}

	@Override
	public void onError(int errno, String errmsg) {
		activity.refreshLayout.stopRefresh();
		activity.adapter.setShowProgress(false);
		if (activity.refreshLayout.getStart() <= 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
