package com.bralefen.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.base.BaseFragment;
import com.bralefen.video.adapter.LoadMoreAdapter;
import com.bralefen.video.adapter.VideoItemClickListener;
import com.bralefen.video.model.HomeItemBean;
import com.bralefen.video.model.HomeItemList;
import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.player.PlayerActivity;
import com.bralefen.video.utils.SharedDataStore;
import com.bralefen.video.widget.LoadMoreListener;
import com.bralefen.video.widget.LoadMoreRecycleView;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page of the home screen (follow, latest, nearby): a pull-to-refresh grid of videos loaded page
 * by page from the server (getRequestPath, getRequestParams; start is the paging offset). The page
 * loads when it is shown empty or marked dirty; a tapped video opens the player on the list.
 */
public abstract class BaseHomeTabFragment extends BaseFragment implements View.OnClickListener,
		VideoItemClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

	/** Set when the list is out of date (sign-in, sign-out, a new video): reloaded when shown. */
	boolean dirty;

	protected SwipeRefreshLayout refreshLayout;
	protected LoadMoreRecycleView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	protected LoadMoreAdapter adapter;
	protected int start;
	protected View emptyView;
	ApiRequest followRequest;
	ApiRequest<HomeItemList> listRequest;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = createView(inflater, container);
			setupList(rootView);
			// the page shown first loads as soon as its view exists
			if (getUserVisibleHint()) {
				onTabVisible();
			}
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	protected abstract View createView(LayoutInflater inflater, ViewGroup container);

	/** Finds the refresh layout, the list and the error view of the page's layout. */
	protected void setupList(View view) {
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(this);
		recyclerView = (LoadMoreRecycleView) view.findViewById(R.id.recycler_view);
		recyclerView.setLoadMoreListener(this);
		emptyView = view.findViewById(R.id.empty_view);
		if (emptyView != null) {
			emptyView.setOnClickListener(this);
		}
	}

	/** The page came into view: loads it when it is empty or out of date (and not loading). */
	public void onTabVisible() {
		if (rootView != null && listRequest == null && (dirty || isEmpty())) {
			refresh();
		}
	}

	/** Loads the first page again. */
	public void refresh() {
		dirty = false;
		start = 0;
		if (listRequest != null) {
			listRequest.cancel();
			listRequest = null;
		}
		load();
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {
		if (listRequest == null && start > 0) {
			if (adapter != null) {
				adapter.setLoading(true);
			}
			load();
		}
	}

	private void load() {
		if (listRequest != null || getRequestPath() == null) {
			return;
		}
		listRequest = new ApiRequest<HomeItemList>(0, getRequestPath(), new HomeListCallback(this));
		for (Map.Entry<String, String> e : getRequestParams().entrySet()) {
			listRequest.addParam(e.getKey(), e.getValue());
		}
		if (refreshLayout != null && start == 0) {
			refreshLayout.setRefreshing(true);
		}
		if (recyclerView != null) {
			recyclerView.setLoading(true);
		}
		listRequest.execute();
	}

	/** A page came: the page shows it (onListLoaded). */
	final void onListResult(HomeItemList list) {
		listRequest = null;
		recyclerView.setLoading(false);
		refreshLayout.setRefreshing(false);
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		if (adapter != null) {
			adapter.setLoading(false);
		}
		onListLoaded(list, false);
	}

	/** No page came (no network, a server error). */
	final void onListError() {
		listRequest = null;
		recyclerView.setLoading(false);
		refreshLayout.setRefreshing(false);
		if (adapter != null) {
			adapter.setLoading(false);
		}
		onLoadError();
	}

	protected abstract void onListLoaded(HomeItemList itemList, boolean resume);

	/** Nothing to show: the error view, which loads again when tapped. */
	public void onLoadError() {
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	protected boolean isEmpty() {
		return adapter == null || adapter.getItemCount() == 0;
	}

	protected abstract String getRequestPath();

	protected abstract Map<String, String> getRequestParams();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.empty_view) {
			v.setVisibility(View.GONE);
			refresh();
		}
	}

	/** Opens the player on the list at the video tapped; the list goes through SharedDataStore. */
	@Override
	public void onItemClick(List<HomeItemBean> items, int position) {
		if (items == null || position < 0 || position >= items.size()) {
			return;
		}
		SharedDataStore.getInstance().put(PlayerActivity.EXTRA_DATA, new ArrayList<HomeItemBean>(items));
		SharedDataStore.getInstance().put(PlayerActivity.EXTRA_POSITION, Integer.valueOf(position));
		SharedDataStore.getInstance().put(PlayerActivity.EXTRA_DATA_TAG, adapter == null ? null : adapter.tag);
		startActivity(new Intent(getActivity(), PlayerActivity.class));
	}
}
