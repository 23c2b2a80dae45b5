/*
 * Shows the logged-in user's own profile: account details, a paged pull-to-refresh list of the
 * user's topics, and a bottom account bar. onResume sends a logged-out user to login and otherwise
 * requests the account. Replies reach onRequestResult, where code 301 (account) and 319 (topics)
 * are each handed to a task run on the UI thread. setupAdapter builds the topic adapter from
 * account and topics and starts loading, and loadTopics asks for ten topics at a time after the
 * cid of the last one held. Results from the login and fans screens return through
 * onActivityResult and trigger a new account request.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegeFansActivity;
import com.velbevik.show.college.CollegeLoginActivity;
import com.velbevik.show.college.CollegePersonalActivity;
import com.velbevik.show.college.CollegeWebActivity;
import com.velbevik.show.college.TopicAdapter;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AccountParam;
import com.velbevik.show.server.data.AccountRes;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.view.CustomBottomBar;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CollegePersonalFragment extends Fragment implements
		AdapterView.OnItemClickListener, TopicAdapter.OnGoToAuthorPageListener,
		RPCClient.OnRequestListener {

	private final int pageSize = 10;
	AccountRes account;
	PullToRefreshListView listView;
	TopicAdapter adapter;
	List<MyTopicInfo> topics = new ArrayList<MyTopicInfo>();
	/**
	 * 1-based number of the page last requested; setupAdapter loads whatever page this holds.
	 */
	int page = 1;
	boolean hasMore = true;
	private long lastClickTime = 0L;
	private RemoteImageCache imageCache;
	private TextView loginButton;
	private RelativeLayout bgLayout;
	CustomBottomBar bottomBar;
	RelativeLayout accountLayoutBg;
	private static final int TYPE_WEB = 100;
	private static final int TYPE_ARTICLE = 101;
	private static final int TYPE_WEB_LINK = 400;
	private static final int TYPE_SPECIAL = 201;
	private View rootView;

	public CollegePersonalFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.college_personal_fragment,
				container, false);
		initViews();
		loginButton = (TextView) rootView.findViewById(R.id.login_btn);
		loginButton.setOnClickListener(new CollegePersonalFragmentClick(this));
		return rootView;
	}

	/**
	 * Runs on every return to the fragment. A logged-in user's account is refetched each time, and
	 * a logged-out user is sent to login again.
	 */
	@Override
	public void onResume() {
		if (UserConfig.getInstance().isLoggedIn()) {
			bgLayout.setBackgroundColor(getActivity().getResources().getColor(
					R.color.college_home_bg));
			getAccount();
		} else {
			openLogin();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Request 2309 is the login screen started by openLogin and 2311 is the fans screen from
	 * onAuthorPageOpen; on success both refetch the account. After 2309 or 2324 the adapter is
	 * also pointed at the current user, the list is shown and the background turns white.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 2309
				|| requestCode == 2324)
						&& resultCode == Activity.RESULT_OK) {
			if (adapter != null) {
				adapter.setTatgetId(UserConfig.getInstance().getUserId());
			}
			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
			}
			if (bgLayout != null) {
				bgLayout.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.white));
			}
			getAccount();
		}
		if (requestCode == 2311
				&& resultCode == Activity.RESULT_OK) {
			getAccount();
		}
	}

	/**
	 * Hides the account bar and its background layer only if the bar is showing. The return value
	 * tells the caller whether anything was hidden.
	 */
	public boolean dismissBottomBar() {
		if (bottomBar != null && bottomBar.isShown()) {
			bottomBar.hide();
			accountLayoutBg.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * Finds the views and wires the edit, settings, cancel and background clicks; the list adapter
	 * and its listeners are attached later by setupAdapter.
	 */
	private void initViews() {
		bgLayout = (RelativeLayout) rootView
				.findViewById(R.id.person_layout_bg);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.personal_listview);
		listView.getRefreshableView().setSelector(
				android.R.color.transparent);
		listView.getRefreshableView().setDividerHeight(
				ScaleUtils.scale(10));
		listView.getRefreshableView().setDivider(null);
		TextView editTextView = (TextView) (rootView
				.findViewById(R.id.personal_edit));
		editTextView.setOnClickListener(new CollegePersonalEditClick(this));
		TextView loginoutTextView = (TextView) (rootView
				.findViewById(R.id.personal_login_out));
		loginoutTextView.setOnClickListener(new CollegePersonalSettingsClick(
				this));
		TextView cancelTextView = (TextView) (rootView
				.findViewById(R.id.personal_account_cancel));
		cancelTextView
				.setOnClickListener(new CollegePersonalHideTipClick(this));
		accountLayoutBg = (RelativeLayout) rootView
				.findViewById(R.id.account_layout_bg);
		accountLayoutBg.setOnClickListener(new CollegePersonalHideTipClickAlt(this));
		bottomBar = (CustomBottomBar) rootView
				.findViewById(R.id.personnal_account_layout);
	}

	/**
	 * Request code 2309 is the one onActivityResult checks to reload after a successful login.
	 */
	final void openLogin() {
		Intent intent = new Intent(getActivity(), CollegeLoginActivity.class);
		intent.putExtra("register_from", "user-mine");
		startActivityForResult(intent, 2309);
	}

	/**
	 * Each call creates a new adapter and image cache, then loads the page held in page.
	 */
	final void setupAdapter() {
		bgLayout.setBackgroundColor(getActivity().getResources().getColor(
				R.color.college_home_bg));
		adapter = new TopicAdapter(getActivity(), account, topics, true, UserConfig.getInstance().getUserId(),this);
		imageCache = new RemoteImageCache(getActivity(), 5, Common.SERVER_DIR,
				10, true);
		adapter.setRemoteImageCache(imageCache);
		listView.getRefreshableView().setOnItemClickListener(this);
		listView.getRefreshableView().setDividerHeight(
				ScaleUtils.scale(10));
		listView.getRefreshableView().setAdapter(adapter);
		listView.setOnRefreshListener(new CollegePersonalRefreshListener(this));
		listView.setOnLastItemVisibleListener(new CollegePersonalLoadMoreListener(this));
		loadTopics(page);
	}

	/**
	 * Fills account from the locally cached UserInfo. With nothing cached, account is a new object
	 * with no fields set.
	 */
	final void getLocalData() {
		account = new AccountRes();
		UserInfo userInfo = UserConfig.getInstance().getUserInfo();
		if (userInfo != null) {
			account.setBirday_day(userInfo.getBirdayDay());
			account.setBirday_month(userInfo.getBirdayMonth());
			account.setBirday_year(userInfo.getBirdayYear());
			account.setIcon(userInfo.getIcon());
			account.setCity(userInfo.getCity());
			account.setUserid(userInfo.getUserId());
			account.setGender(userInfo.getGender());
			account.setNickname(userInfo.getNickname());
			account.setPhone(userInfo.getPhoneNum());
		}
	}

	/**
	 * Does nothing when logged out; otherwise asks for the current user's own account, and the
	 * reply arrives as code 301.
	 */
	private void getAccount() {
		if (!UserConfig.getInstance().isLoggedIn()) {
			return;
		}
		AccountParam p = new AccountParam(getActivity());
		p.setTargetid(UserConfig.getInstance().getUserId());
		p.setUserid(UserConfig.getInstance().getUserId());
		RPCClient.getInstance().requestAccount(p, this);
	}

	/**
	 * Follows the same request flow as the partial topics list, but always for the current user
	 * and with flag 0. Without a network it shows a toast, closes an open refresh header and
	 * leaves page unchanged.
	 */
	void loadTopics(int page) {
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
		if (page == 1) {
			listView.showRefreshing();
		} else {
			listView.showLoadingMore();
		}
		this.page = page;
		MyTopicsParam param = new MyTopicsParam(getActivity());
		param.setPagesize(pageSize);
		param.setTargetid(UserConfig.getInstance().getUserId());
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
		param.setFlag(0);
		RPCClient.getInstance().requestMyTopics(param, this);
	}

	/**
	 * A header pull with refresh set scrolls to the top and refetches the account rather than the
	 * topics, and a header pull without it only closes the header. Other pulls load the next page
	 * without loadMore's full-page check.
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
	 * Example: on page 1 with 7 topics the first page was short, so nothing loads; with 10 topics,
	 * page 2 is requested.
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
		getAccount();
	}

	private void loadNextPage() {
		loadTopics(page + 1);
	}

	/**
	 * Makes the list visible, restores the home background and redraws the adapter, checking each
	 * view for null first.
	 */
	final void refreshAdapter() {
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}
		if (bgLayout != null) {
			bgLayout.setBackgroundColor(getActivity().getResources().getColor(
					R.color.college_home_bg));
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Results for a fragment that is no longer attached are dropped before the code is checked.
	 */
	@Override
	public void onRequestResult(int requestId, int code, int line, Object response) {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		switch (code) {
		case 301:
			activity.runOnUiThread(new CollegePersonalAccountTask(this, requestId, response));
			break;
		case 319:
			activity.runOnUiThread(new CollegePersonalTopicsTask(this, requestId, response));
			break;
		}
	}

	/**
	 * Every screen started through the fragment slides in from the right; calls made through
	 * getActivity() further down bypass this override.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	/**
	 * Opens the personal page of another user id with request 2308, for which onActivityResult
	 * takes no action.
	 */
	@Override
	public void onTargetSelected(String uid) {
		Intent intent = new Intent(getActivity(),CollegePersonalActivity.class);
		intent.putExtra("college_targetid", uid);
		startActivityForResult(intent,
				2308);
	}

	/**
	 * Shows the account bar together with its background layer, and only when both views exist.
	 */
	@Override
	public void onAuthorPageRefresh() {
		if (bottomBar != null && accountLayoutBg != null) {
			accountLayoutBg.setVisibility(View.VISIBLE);
			bottomBar.show();
		}
	}

	/**
	 * Started from the host activity, so the result goes to the activity rather than this
	 * fragment, and no slide transition is applied here.
	 */
	private void openWebPage(String cid, int ctype, String url) {
		Intent intent = new Intent(getActivity(), CollegeWebActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		intent.putExtra("url", url);
		getActivity().startActivityForResult(intent,
				2306);
	}

	/**
	 * Same routing through the host activity, with request 2307. Unlike the partial topics list,
	 * no through-to-partical extra is sent.
	 */
	private void openArticle(String cid, int ctype) {
		Intent intent = new Intent(getActivity(),
				CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		getActivity().startActivityForResult(intent,
				2307);
	}

	private void openArticleDetail(String cid, int ctype) {
		Intent intent = new Intent(getActivity(),
				CollegeArticleSectionActivity.class);
		intent.putExtra("college_cid", cid);
		intent.putExtra("extra_college_ctype", ctype);
		getActivity().startActivityForResult(intent,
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
		// Position 0 is never opened. It is checked after the click time is recorded, so tapping
		// it still starts the 750 ms window.
		if (position == 0) {
			return;
		}
		final MyTopicInfo info = (MyTopicInfo) parent
				.getItemAtPosition(position);
		if (info != null) {
			// Only types 100, 400, 101 and 201 are handled here; type 202 and any others do
			// nothing.
			switch (info.getCtype()) {
			case TYPE_WEB:
			case TYPE_WEB_LINK:
				openWebPage(info.getCid(), info.getCtype(), info.getUrl());
				break;
			case TYPE_ARTICLE:
				openArticle(info.getCid(), info.getCtype());
				break;
			case TYPE_SPECIAL:
				openArticleDetail(info.getCid(), info.getCtype());
				break;
			}
		}
	}

	/**
	 * Opens the fans screen with the follow tag and user id; request 2311 turns a successful
	 * return into a fresh account request.
	 */
	@Override
	public void onAuthorPageOpen(int tag, String followId) {
		Intent intent = new Intent();
		intent.putExtra("extra_college_followed", tag);
		intent.putExtra("college_targetid", followId);
		intent.setClass(getActivity(), CollegeFansActivity.class);
		startActivityForResult(intent,
				2311);
	}

}
