/*
 * Pull-to-refresh container that builds its own RecyclerView with a staggered grid layout manager
 * and feeds it pages of items through a BaseRecyclerAdapter. setAdapter must be called first;
 * until then the page methods store the items and stop the refresh spinner but leave the list
 * untouched. Each page either replaces the adapter data (while start is still 0) or is appended to
 * it. start and total track paging so that the adapter's "has more" flag is turned off at the end.
 * reload clears the adapter and by default resets start, so the next page replaces the data.
 */
package com.bralefen.video.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.bralefen.base.BaseApplication;
import com.bralefen.video.databinding.BaseRecyclerAdapter;
import com.bralefen.video.model.HomeItemList;
import com.bralefen.video.utils.HomeItemParser;
import com.bralefen.video.utils.MyItemAnimator;
import com.bralefen.widget.LoadingDialog;
import com.velbevik.show.R;

import java.util.ArrayList;

public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {

	public RecyclerView recyclerView;
	protected LoadingDialog loadingDialog;
	public HomeItemList homeItems;
	BaseRecyclerAdapter adapter;
	private ArrayList items;
	/**
	 * Paging offset. A value of 0 or less means the next page replaces the adapter data instead of
	 * appending to it.
	 */
	int start = 0;
	private int total = 0;
	RefreshListener2 loadListener;
	/**
	 * When true, the next non-empty appendItems replaces the data instead of appending, and then
	 * clears this flag.
	 */
	boolean resetOnLoad = false;
	private boolean enabled = true;
	int[] lastPositions;
	int lastVisible;

	private StaggeredGridLayoutManager layoutManager;

	private Context context;

	public BaseSwipeRefreshLayout(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor builds the RecyclerView, its layout manager and the refresh and scroll
	 * listeners. The one-argument constructor leaves recyclerView null.
	 */
	public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setBackgroundResource(R.color.white);
		setColorSchemeResources(android.R.color.black,
				android.R.color.holo_blue_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		recyclerView = new RecyclerView(context);
		layoutManager = new StaggeredGLMWrapper(1, 1);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new MyItemAnimator());
		addView(recyclerView);
		setOnRefreshListener(new RefreshListener(this));
		recyclerView.addOnScrollListener(new RecyclerScrollListener(this));

	}

	/**
	 * The dialog is created once and then reused. The message is shown only when the dialog is not
	 * already showing, so repeated errors do not stack.
	 */
	public final void showLoadError() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setBgColor(BaseApplication.getContext()
					.getResources().getColor(R.color.bg_nomal));
			loadingDialog.setTextColor(BaseApplication.getContext()
					.getResources().getColor(R.color.txt_normal));
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.showMessage(R.string.music_download_net_error);
		}
	}

	public final void setSpanCount(int size) {
		layoutManager = new StaggeredGLMWrapper(size, 1);
		recyclerView.setLayoutManager(layoutManager);
	}

	/**
	 * The parsed list's own start and total replace the paging state. For example, start 20 with
	 * total 20 turns "has more" off, while total -1 leaves it on. An empty list also turns it off.
	 */
	public final void setHomeItems(HomeItemList ite) {
		homeItems = HomeItemParser.parse(ite);
		items = homeItems.list;
		if (isRefreshing()) {
			setRefreshing(false);
		}
		if (adapter == null) {
			return;
		}
		if (adapter == null || adapter.getData() == null
				|| homeItems.list.size() <= 0) {
			adapter.setHasMore(false);
		} else {
			if (start <= 0) {
				adapter.setData(homeItems.list);
			} else {
				adapter.addData(homeItems.list);

			}
			start = homeItems.start;
			total = homeItems.total;
			if (start >= total && total >= 0) {
				adapter.setHasMore(false);
			}
		}

		if (!enabled) {
			adapter.setHasMore(false);

		}
	}

	/**
	 * Same flow as setHomeItems, but with start and total given by the caller. The choice between
	 * replacing and appending uses the start stored by the previous call, before it is overwritten
	 * here.
	 */
	public final void setItems(ArrayList items, int start, int total) {
		this.items = items;
		if (isRefreshing()) {
			setRefreshing(false);
		}
		if (adapter == null) {
			return;
		}
		if (adapter == null || adapter.getData() == null || items.size() <= 0) {
			adapter.setHasMore(false);
		} else {
			if (this.start <= 0) {
				adapter.setData(items);
			} else {
				adapter.addData(items);

			}
			this.start = start;
			this.total = total;
			if (this.start >= this.total && this.total >= 0) {
				adapter.setHasMore(false);
			}
		}

		if (!enabled) {
			adapter.setHasMore(false);

		}
	}

	/**
	 * The data is replaced when resetOnLoad is set, or when ofs is 1 on the first page; otherwise
	 * it is appended. total is left unchanged here.
	 */
	public final void appendItems(ArrayList newList, int cstart, int ofs) {
		this.items = newList;
		if (isRefreshing()) {
			setRefreshing(false);
		}
		if (adapter == null) {
			return;
		}
		if (adapter == null || adapter.getData() == null || newList == null
				|| newList.size() <= 0) {
			adapter.setHasMore(false);
		} else {
			if (resetOnLoad || (ofs == 1 && this.start <= 0)) {
				adapter.setData(newList);
				resetOnLoad = false;
			} else {
				adapter.addData(newList);
			}
			this.start = cstart;
		}

		if (!enabled) {
			adapter.setHasMore(false);
		}
		// Paging ends when ofs is 0 or when fewer than 10 items arrived. For example, a page of 7
		// turns "has more" off even with ofs 1.
		if (ofs == 0) {
			adapter.setHasMore(false);
		}
		if (items == null || items.size() < 10) {
			adapter.setHasMore(false);
		}
	}

	/**
	 * The adapter is cast to BaseRecyclerAdapter, so any other adapter type throws
	 * ClassCastException. "has more" starts off, and reload then clears the adapter and zeroes
	 * start.
	 */
	public final void setAdapter(RecyclerView.Adapter adapterp) {
		this.adapter = (BaseRecyclerAdapter) adapterp;
		recyclerView.setAdapter(adapterp);
		adapter.setHasMore(false);
		reload();
	}

	public final int getStart() {
		return this.start;
	}

	public final void resetStart() {
		this.start = 0;
	}

	public final void stopRefresh() {
		if (isRefreshing()) {
			setRefreshing(false);
		}
	}

	public final void setLoadListener(RefreshListener2 listener) {
		this.loadListener = listener;
	}

	/**
	 * With no argument or true, start returns to 0; passing false keeps the current offset. Does
	 * nothing before setAdapter.
	 */
	public final void reload(boolean... resetStart) {
		if (adapter != null) {
			adapter.setEmptyShown(false);
			adapter.clear();
			if (resetStart.length == 0 || resetStart[0]) {
				start = 0;
			}
		}
	}
}
