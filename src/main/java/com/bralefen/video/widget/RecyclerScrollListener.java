package com.bralefen.video.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * When BaseSwipeRefreshLayout's list comes to rest with its last row (the foot) in view and more
 * pages exist, the foot shows its progress and the next page is asked for.
 */
class RecyclerScrollListener extends RecyclerView.OnScrollListener {

	private final BaseSwipeRefreshLayout layout;

	RecyclerScrollListener(BaseSwipeRefreshLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (newState != RecyclerView.SCROLL_STATE_IDLE || layout.adapter == null
				|| !(manager instanceof StaggeredGridLayoutManager)) {
			return;
		}
		StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) manager;
		if (layout.lastPositions == null || layout.lastPositions.length != grid.getSpanCount()) {
			layout.lastPositions = new int[grid.getSpanCount()];
		}
		grid.findLastVisibleItemPositions(layout.lastPositions);
		layout.lastVisible = -1;
		for (int p : layout.lastPositions) {
			layout.lastVisible = Math.max(layout.lastVisible, p);
		}
		if (layout.lastVisible >= layout.adapter.getItemCount() - 1 && layout.adapter.isHasMore()
				&& !layout.isRefreshing() && layout.loadListener != null) {
			layout.adapter.setShowProgress(true);
			layout.loadListener.onLoadMore();
		}
	}
}
