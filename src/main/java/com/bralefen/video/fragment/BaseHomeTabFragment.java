package com.bralefen.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.base.BaseFragment;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.video.adapter.LoadMoreAdapter;
import com.bralefen.video.adapter.VideoItemClickListener;
import com.bralefen.video.model.DataBean;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A page of the home screen (follow, latest, nearby): a pull-to-refresh grid of videos loaded page
 * by page from the server (getRequestPath, getRequestParams; start is the paging offset). The page
 * loads when it is shown empty or marked dirty; a tapped video opens the player on the list, and
 * the page loads its next page for the player when the player asks for more.
 */
public abstract class BaseHomeTabFragment extends BaseFragment implements View.OnClickListener,
		VideoItemClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {

	/** Set when the list is out of date (sign-in, sign-out, a new video): reloaded when shown. */
	boolean dirty;
	/** Set when the player asks for more videos; cleared once the next page went to it. */
	boolean pendingPostEvent;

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

	/**
	 * The page came into view: loads it when it has no videos or is out of date (and not loading).
	 * The banner the process keeps stands as a header row, which is no video.
	 */
	public void onTabVisible() {
		if (rootView != null && listRequest == null
				&& (dirty || isEmpty() || adapter != null && adapter.isHasHeader() && adapter.items.isEmpty())) {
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
		// the player pages through the page's whole list, which it reads from the shared store
		if (pendingPostEvent && adapter != null) {
			ArrayList<HomeItemBean> items = new ArrayList<HomeItemBean>(adapter.items);
			SharedDataStore.getInstance().put("key_data_bean_request_data", items);
			EventBusHolder.getInstance().getPlayerBus().post(new DataBean(2, items));
			pendingPostEvent = false;
		}
	}

	/** The player asks for more videos: the next page loads while the player is on top. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DataBean event) {
		if (event.msgcode == 1) {
			pendingPostEvent = true;
			if (!isResumed()) {
				onLoadMore();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// back from the player: its requests no longer reach this page
		if (EventBusHolder.getInstance().getPlayerBus().isRegistered(this)) {
			EventBusHolder.getInstance().getPlayerBus().unregister(this);
		}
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

	/**
	 * Opens the player on the list at the video tapped; the list goes through SharedDataStore. The
	 * page listens on the player bus while the player is open.
	 */
	@Override
	public void onItemClick(List<HomeItemBean> items, int position) {
		if (items == null || position < 0 || position >= items.size()) {
			return;
		}
		SharedDataStore.getInstance().put(PlayerActivity.EXTRA_DATA, new ArrayList<HomeItemBean>(items));
		SharedDataStore.getInstance().put(PlayerActivity.EXTRA_POSITION, Integer.valueOf(position));
		SharedDataStore.getInstance().put(PlayerActivity.EXTRA_DATA_TAG, adapter == null ? null : adapter.tag);
		startActivity(new Intent(getActivity(), PlayerActivity.class));
		if (!EventBusHolder.getInstance().getPlayerBus().isRegistered(this)) {
			EventBusHolder.getInstance().getPlayerBus().register(this);
		}
	}
}
