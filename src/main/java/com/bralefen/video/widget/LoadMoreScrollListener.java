package com.bralefen.video.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Follows the scrolling of a LoadMoreRecycleView: reads its layout manager's kind, tells the
 * scroll callback, and asks the load-more listener for the next page when the last row comes
 * into view while no page is loading (and the list is not in its empty mode).
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

	private final LoadMoreRecycleView view;

	LoadMoreScrollListener(LoadMoreRecycleView view) {
		this.view = view;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager == null || recyclerView.getAdapter() == null) {
			return;
		}
		view.layoutManager = manager;
		if (manager instanceof GridLayoutManager) {
			view.layoutType = 1;
		} else if (manager instanceof LinearLayoutManager) {
			view.layoutType = 0;
		} else if (manager instanceof StaggeredGridLayoutManager) {
			view.layoutType = 2;
		} else {
			view.layoutType = -1;
		}
		int last = view.findLastVisible();
		if (view.scrollCallback != null) {
			view.scrollCallback.onScrolled(view.findFirstVisible(), last, dy);
		}
		if (dy > 0 && last != view.lastPosition && last >= recyclerView.getAdapter().getItemCount() - 1
				&& !view.loading && view.loadMoreEnabled && !view.isEmptyMode() && view.loadMoreListener != null) {
			view.lastPosition = last;
			view.loadMoreListener.onLoadMore();
		}
	}
}
