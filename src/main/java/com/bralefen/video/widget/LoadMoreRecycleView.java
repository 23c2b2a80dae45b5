/*
 * RecyclerView that holds loading and empty-mode flags for paging and finds the first and last
 * visible adapter positions for linear, grid or staggered layouts. The constructor attaches a
 * LoadMoreScrollListener that is given this view, alongside the stored ScrollCallback and
 * LoadMoreListener. layoutType and layoutManager must agree before the find methods run, because
 * each case casts layoutManager to the matching type.
 */
package com.bralefen.video.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.bralefen.video.utils.MessageUtils;

public class LoadMoreRecycleView extends RecyclerView {

	ScrollCallback scrollCallback;
	LoadMoreListener loadMoreListener;
	int lastPosition = -1;
	// 0: linear, 1: grid, 2: staggered grid
	int layoutType;
	boolean loading = false;
	boolean loadMoreEnabled = true;
	boolean emptyMode = false;

	RecyclerView.LayoutManager layoutManager;
	int[] tmpPositions;
	public int[] cachedPositions = null;

	public final void setLoading(boolean loading) {
		this.loading = loading;
	}

	public final boolean isLoading() {
		return this.loading;
	}

	public LoadMoreRecycleView(Context context) {
		this(context, null);
	}

	/**
	 * defStyle is ignored; this constructor delegates to the two-argument one.
	 */
	public LoadMoreRecycleView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public LoadMoreRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This uses the single-listener setter, so a later setOnScrollListener call would replace
		// this listener.
		setOnScrollListener(new LoadMoreScrollListener(this));
	}

	/**
	 * The cached array is reused while its length equals layoutManager.getSpanCount(); otherwise a new array
	 * of that length is returned and stored by the caller.
	 */
	private int[] computePositions(StaggeredGridLayoutManager layoutManager) {
		if (cachedPositions == null
				|| cachedPositions.length != layoutManager.getSpanCount()) {
			return new int[layoutManager.getSpanCount()];
		}
		return cachedPositions;
	}

	/**
	 * For a staggered grid, each span writes its first position into cachedPositions and
	 * MessageUtils.getMinValue reduces them to one value. A layoutType outside 0 to 2 returns 0.
	 */
	public final int findFirstVisible() {
		int valid = 0;
		switch (layoutType) {
		case 0:
			valid = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
			break;
		case 1:
			valid = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
			break;
		case 2:
			StaggeredGridLayoutManager sManager = (StaggeredGridLayoutManager) layoutManager;
			cachedPositions = computePositions(sManager);
			sManager.findFirstVisibleItemPositions(cachedPositions);
			valid = MessageUtils.getMinValue(cachedPositions);
			break;
		}
		return valid;
	}

	/**
	 * The result is capped at itemCount - 1. For example, a reported position of 12 with 10 items
	 * gives 9. An unknown layoutType gives itemCount - 1, and with no items the result is at most
	 * -1. Requires an adapter.
	 */
	public final int findLastVisible() {
		int valid = 0;
		switch (layoutType) {
		case 0:
			valid = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
			break;
		case 1:
			valid = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
			break;
		case 2:
			StaggeredGridLayoutManager sManager = (StaggeredGridLayoutManager) layoutManager;
			cachedPositions = computePositions(sManager);
			sManager.findLastVisibleItemPositions(cachedPositions);
			valid = MessageUtils.getMaxValue(cachedPositions);
			break;
		default:
			valid = getAdapter().getItemCount() - 1;
			break;
		}
		return Math.min(getAdapter().getItemCount() - 1, valid);
	}

	public final void setScrollCallback(ScrollCallback callback) {
		this.scrollCallback = callback;
	}

	public final void setLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/** In empty mode the list shows no pages (e.g. recommendations), so it asks for none. */
	public final void setEmptyMode(boolean emptyMode) {
		this.emptyMode = emptyMode;
	}

	public final boolean isEmptyMode() {
		return emptyMode;
	}
}
