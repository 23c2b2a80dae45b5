/*
 * Shows one user's topics in a pull-to-refresh list, loaded ten at a time from the server; tapping
 * a topic opens a web or article screen. loadTopics records the page number and sends the request.
 * The reply comes back through onRequestResult with code 319 and is handed to a task run on the UI
 * thread. A header pull reloads page 1. Reaching the last item or a footer pull asks for the next
 * page, which starts after the cid of the last topic held in topics.
 */
package com.velbevik.show.college.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegeWebActivity;
import com.velbevik.show.college.NewTopicAdapter;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsParam;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CollegeMyTopicParticalFragment extends Fragment implements
		AdapterView.OnItemClickListener, RPCClient.OnRequestListener {

	private View rootView;
	PullToRefreshListView listView;
	private NewTopicAdapter adapter;
	private RemoteImageCache imageCache;
	private final int pageSize = 10;
	/**
	 * Backing list handed to the adapter; the cid of its last entry anchors each request for a
	 * later page.
	 */
	List<MyTopicInfo> topics = new ArrayList<MyTopicInfo>();
	private static final int TYPE_WEB = 100;
	private static final int TYPE_ARTICLE = 101;
	private static final int TYPE_WEB_LINK = 400;
	private static final int TYPE_SPECIAL = 201;
	private static final int TYPE_SECTION = 202;
	private long lastClickTime = 0L;
	/**
	 * 1-based number of the page last requested; loadTopics sets it just before sending.
	 */
	int page = 1;
	private String targetId;

	public CollegeMyTopicParticalFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.my_topic_fragment, container,
				false);
		initViews();
		loadTopics(page);
		return rootView;
	}

	private void initViews() {

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.list_view);
		listView.getRefreshableView().setVerticalScrollBarEnabled(false);
		listView.getRefreshableView().setDivider(null);
		listView.getRefreshableView().setSelector(
				android.R.color.transparent);
		adapter = new NewTopicAdapter(getActivity(), topics, false);
		imageCache = new RemoteImageCache(getActivity(), 5, Common.SERVER_DIR,
				10);
		adapter.setRemoteImageCache(imageCache);
		listView.getRefreshableView().setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(this);
		listView.setOnRefreshListener(new MyTopicParticalRefreshListener(this));
		listView.setOnLastItemVisibleListener(new MyTopicParticalLastItemListener(this));
		loadTopics(page);
	}

	/**
	 * Without a network, shows a toast, closes any open refresh header so the list does not stay
	 * spinning, and returns with page left unchanged.
	 */
	private void loadTopics(int page) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), R.string.err_network,
					Toast.LENGTH_SHORT).show();
			if (listView != null) {
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
			}
			return;
		}
		// Page 1 shows the header spinner and later pages show the footer loader.
		if (page == 1) {
			listView.showRefreshing();
		} else {
			listView.showLoadingMore();
		}
		this.page = page;
		MyTopicsParam param = new MyTopicsParam(getActivity());
		param.setPagesize(pageSize);
		// With no targetId, the topics of the logged-in user are requested.
		if(targetId==null){
			param.setTargetid(UserConfig.getInstance().getUserId());
		}else{
			param.setTargetid(targetId);
		}
		if (page != 1) {
			// continue after the last topic already in the list
			final MyTopicInfo info = topics.get(topics.size() - 1);
			if (info != null) {
				final String cid = info.getCid();
				if (cid != null && cid.length() > 0) {
					param.setPreid(cid);
				}
			}
		}
		param.setUserid(UserConfig.getInstance().getUserId());
		param.setFlag(3);
		RPCClient.getInstance().requestMyTopics(param, this);
	}

	/**
	 * A header pull with refresh set scrolls to the top and reloads page 1, and a header pull
	 * without it only closes the header. Any other pull loads the next page directly, without
	 * loadMore's full-page check.
	 */
	void handleRefreshResult(boolean fromHeader, boolean refresh) {
		if (fromHeader) {
			if (refresh) {
				resetAndReload();
			} else {
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		} else {
			loadNextPage();
		}
	}

	/**
	 * Runs when the last item shows and does nothing while a refresh is in progress. Example: with
	 * page 2 and pageSize 10, holding 15 topics means the last page was short so nothing loads,
	 * while holding 20 requests page 3.
	 */
	final void loadMore() {
		if (listView == null) {
			return;
		}
		if (listView.isRefreshing()) {
			return;
		}
		// only ask for another page when the loaded pages are full
		if (topics.size() < page * pageSize) {
			return;
		}
		loadNextPage();
	}

	private void resetAndReload() {
		if (listView != null) {
			listView.getRefreshableView().setSelection(0);
		}
		loadTopics(1);
	}

	/**
	 * An empty list restarts at page 1, so loadTopics never looks up the last topic of an empty
	 * list.
	 */
	private void loadNextPage() {
		loadTopics(topics.isEmpty() ? 1 : page + 1);
	}

	final void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	private void openWebPage(String cid, int ctype, String url) {
		Intent intent = new Intent(getActivity(), CollegeWebActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		intent.putExtra("url", url);
		startActivityForResult(intent, 2306);
	}

	/**
	 * openArticle and openArticleDetail build the same intent and differ only in request code,
	 * 2307 against 2327.
	 */
	private void openArticle(String cid, int ctype) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		intent.putExtra("extra_college_through_to_partical", true);
		startActivityForResult(intent,
				2307);
	}

	private void openArticleDetail(String cid, int ctype) {
		Intent intent = new Intent(getActivity(),
				CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		intent.putExtra("extra_college_through_to_partical", true);
		startActivityForResult(intent,
				2327);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final long now = Calendar.getInstance().getTimeInMillis();
		// ignore clicks that follow the previous one too quickly
		if (now - lastClickTime < 750) {
			return;
		}
		lastClickTime = now;
		final MyTopicInfo info = (MyTopicInfo) parent
				.getItemAtPosition(position);
		if (info != null) {
			// Types 100 and 400 open the web screen with the topic url, and 101 and 202 open the
			// article screen. Type 201 opens it under request code 2327, and any other type does
			// nothing.
			switch (info.getCtype()) {
			case TYPE_WEB:
			case TYPE_WEB_LINK:
				openWebPage(info.getCid(), info.getCtype(), info.getUrl());
				break;
			case TYPE_ARTICLE:
				openArticle(info.getCid(), info.getCtype());
				break;
			case TYPE_SECTION:
				openArticle(info.getCid(), info.getCtype());
				break;
			case TYPE_SPECIAL:
				openArticleDetail(info.getCid(), info.getCtype());
				break;
			}
		}
	}

	/**
	 * Only code 319 is handled, and its work is posted to the UI thread. A result that arrives
	 * after the fragment has left its activity is dropped.
	 */
	@Override
	public void onRequestResult(int requestId, int code, int line, Object response) {
		switch (code) {
		case 319:
			final Activity activity = getActivity();
			if (activity != null) {
				activity.runOnUiThread(new CollegeMyTopicRefreshTask(this, requestId, response));
			}
			break;
		}
	}

}
