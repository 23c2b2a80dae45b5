/*
 * Shows a paged, pull-to-refresh list of college articles and opens an article when it is tapped.
 * onCreateView builds the views and requests page 1 the first time only. loadArticles records the
 * page and sort, adds a cursor taken from the last loaded article and sends the request with this
 * fragment as the callback. onRequestResult hands the reply to a task on the UI thread, and
 * refreshAdapter pushes the current sort and group into the adapter. A header pull reloads page 1,
 * and a footer pull or reaching the last item asks for the next page.
 */
package com.velbevik.show.college.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.college.CollegeArticleListAdapter;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegeWebActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ArticleInfo;
import com.velbevik.show.server.data.ArticleListParam;
import com.velbevik.show.server.data.RuleInfo;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.CollegeLoadingLayout;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CollegeArticleListFragment extends Fragment implements CollegeArticleListAdapter.OnItemClickListener,
		RPCClient.OnRequestListener {

	/**
	 * Sort codes passed to the server and the adapter; the list starts with SORT_HOT unless the
	 * arguments give another.
	 */
	public static final int SORT_DEFAULT = 0;
	public static final int SORT_HOT = 1;
	public static final int SORT_TIME = 2;

	/**
	 * View ids reported by the adapter's onItemClick; each mapped id selects one way of opening
	 * the tapped article.
	 */
	private static final int CLICK_OPEN_WEB = 100;
	private static final int CLICK_OPEN_SECTION = 101;
	private static final int CLICK_OPEN_SECTION_ALT = 201;
	private static final int EVENT_UNUSED = 300;

	private static final int CLICK_ACTION_REPLY = 400;

	private UserInfo userInfo;
	private CollegeArticleListAdapter adapter;
	private RemoteImageCache imageCache;
	private View rootView;

	/**
	 * Last page requested, counted from 1; it is set in loadArticles before the reply arrives, so
	 * loadMoreIfNeeded measures against the requested page.
	 */
	int page = 1;
	/**
	 * Set after a forward header pull; a later page-1 load while it is set shows the header
	 * refresh indicator.
	 */
	boolean reloadPending = false;

	List<ArticleInfo> articles = new ArrayList<ArticleInfo>();

	private int collegeGid = 0;
	int sort = 1;
	private int articleFlag = 0;

	int selectedPosition = 0;
	onTipListener listener;

	public void setListener(onTipListener listener) {
		this.listener = listener;
	}

	RuleInfo rule;

	PullToRefreshListView listView;
	private CollegeLoadingLayout loadingLayout;
	private RelativeLayout loadFailedLayout;

	@Override
	public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.college_article_list_fragment,
				container, false);

		// Missing arguments default to 0 for the group and the flag; getArguments() must return
		// non-null here.
		collegeGid = getArguments().getInt("extra_college_gid", 0);
		articleFlag = getArguments().getInt("extra_article_flag", 0);

		initViews();
		getUserInfo();
		// firstLoad starts true and is cleared after the first request, so a recreated view on the
		// same fragment keeps the loaded articles instead of fetching again.
		if (firstLoad) {
			sort = getArguments().getInt("extra_college_article_list_sort",
					SORT_HOT);

			showLoading();
			loadArticles(1, sort);
			firstLoad = false;
		}
		return rootView;
	}

	private void initViews() {
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.article_list);
		listView.getRefreshableView().setDivider(null);
		listView.getRefreshableView().setVerticalScrollBarEnabled(false);

		imageCache = new RemoteImageCache(getActivity(), 5, Common.SERVER_DIR,
				10);
		// The adapter shares the articles list with this fragment, so changes to it appear after
		// notifyDataSetChanged.
		adapter = new CollegeArticleListAdapter(getActivity(), articles);
		listView.getRefreshableView().setAdapter(adapter);
		if (adapter != null) {
			adapter.setOnItemClickListener(this);
			adapter.setRemoteImageCache(imageCache);
		}

		listView.setOnRefreshListener(new ArticleListRefreshListener(this));
		listView.setOnLastItemVisibleListener(new CollegeArticleListLoadMoreListener(this));

		loadingLayout = (CollegeLoadingLayout) rootView
				.findViewById(R.id.loading_layout);
		initLoadFailedView();
	}

	private void initLoadFailedView() {
		loadFailedLayout = (RelativeLayout) rootView
				.findViewById(R.id.loading_failed_layout);
		loadFailedLayout.findViewById(R.id.loading_again).setOnClickListener(
				new CollegeArticleListClick(this));
	}

	public RuleInfo getRule() {
		return rule;
	}

	/**
	 * With nothing loaded the full failure layout appears; once articles exist, only a toast is
	 * shown so the list stays visible.
	 */
	public void showLoadError() {
		if (articles == null || articles.isEmpty()) {
			if (loadFailedLayout != null) {
				loadFailedLayout.setVisibility(View.VISIBLE);
			}
		} else {
			Toast.makeText(getActivity(), R.string.err_network,
					Toast.LENGTH_SHORT).show();
		}
	}

	public void hideLoadError() {
		if (loadFailedLayout != null && loadFailedLayout.isShown()) {
			loadFailedLayout.setVisibility(View.GONE);
		}
	}

	public void showLoading() {
		if (loadingLayout != null) {
			// Stops any running animation first, so each call restarts it.
			hideLoading();
			loadingLayout.startLoading();
		}
	}

	public void hideLoading() {
		if (loadingLayout != null) {
			loadingLayout.stopLoading();
		}
	}

	private boolean firstLoad = true;

	/**
	 * A forward header pull reloads page 1 and then sets reloadPending; because the flag is set
	 * after refreshList has already called loadArticles, that call sees the flag's earlier value.
	 * A header pull the other way only ends the refresh state, and any footer pull loads the next
	 * page.
	 */
	void handleRefresh(boolean isHeader, boolean forward) {
		if (isHeader) {
			if (forward) {
				refreshList();
				reloadPending = true;
			} else {
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		} else {
			loadNextPage();
		}
	}

	final void loadMoreIfNeeded() {
		// Example: on page 2 with 20 articles, page 3 is requested; with 17, the last page came
		// back short, so nothing more is loaded.
		if (listView != null && !listView.isRefreshing() && articles.size() >= page * 10) {
			loadNextPage();
		}
	}

	private void refreshList() {
		if (listView != null) {
			listView.getRefreshableView().setSelection(0);
		}
		loadArticles(1, sort);
	}

	private void loadNextPage() {
		loadArticles(page + 1, sort);
	}

	private void getUserInfo() {
		userInfo = UserConfig.getInstance().getUserInfo();
	}

	public void scrollToTop() {
		if (listView != null) {
			listView.getRefreshableView().setSelection(0);
		}
	}

	public void loadArticles(int p, int s) {
		hideLoadError();

		// With no network it only stops the spinners and shows a toast, leaving page and sort
		// unchanged.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			hideLoading();
			Toast.makeText(getActivity(), R.string.err_network,
					Toast.LENGTH_SHORT).show();

			if (listView != null) {
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
			}
		} else {
			// Page 1 shows the header indicator only while reloadPending is set; later pages show
			// the footer indicator.
			if (p == 1 && reloadPending) {
				listView.showHeaderRefreshing();
			} else {
				if (p != 1) {
					listView.showFooterLoading();
				}
			}

			page = p;
			sort = s;

			ArticleListParam para = new ArticleListParam(getActivity());
			// Later pages send the last loaded article's cid as the cursor; page 1 or an empty
			// list sends none, and a null or empty cid is skipped.
			if (page != 1 && !articles.isEmpty()) {
				ArticleInfo lastArticle = articles.get(articles.size() - 1);
				if (lastArticle != null) {
					String cid = lastArticle.getCid();
					if (cid != null && cid.length() > 0) {
						para.setPreid(cid);
					}
				}
			}

			if (userInfo != null && userInfo.getUserId() != null) {
				para.setUserid(userInfo.getUserId());
			}

			para.setGid(collegeGid);
			para.setSort(sort);
			para.setFlag(articleFlag);
			// Page size 10 is the same size loadMoreIfNeeded multiplies by.
			para.setPagesize(10);
			RPCClient.getInstance().requestArticleList(para, this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestResult(int responseCode, int requestType, int flag, Object response) {
		// Other request types are ignored; the handled result runs on the UI thread so the task
		// can touch views, and it is dropped if the fragment has no activity.
		switch (requestType) {
		case 327:
			if (getActivity() != null) {
				getActivity().runOnUiThread(
						new CollegeArticleListTask(this, responseCode, response));
			}
			break;
		}
	}

	final void refreshAdapter() {
		if (adapter != null) {
			// Sort and group are pushed into the adapter before notifyDataSetChanged, so rows
			// redraw with the current settings.
			adapter.setSort(sort);
			adapter.setGid(collegeGid);
			adapter.notifyDataSetChanged();
		}
	}

	private long lastClickTime = 0;

	@Override
	public void onItemClick(int position, int viewId) {

		// ignore clicks that follow the previous one within 750 ms
		long t = Calendar.getInstance().getTimeInMillis();
		// Example: a click at 1000 ms stores 1000; one at 1500 ms is dropped without updating the
		// time, so one at 1760 ms passes.
		if (t - lastClickTime >= 750) {
			lastClickTime = t;
		} else {
			return;
		}

		// Ids 100 and 400 both open the web view; 101 and 201 open the section screen under
		// different request codes; any other id does nothing.
		switch (viewId) {
		case CLICK_OPEN_WEB:
		case CLICK_ACTION_REPLY:
			openWebArticle(position);
			break;
		case CLICK_OPEN_SECTION:
			openSectionArticle(position);
			break;
		case CLICK_OPEN_SECTION_ALT:
			openSectionArticleForResult(position);
			break;
		default:
			break;
		}
	}

	/**
	 * Callback the host sets through setListener, taking an int tip and a dismiss signal.
	 */
	public interface onTipListener {
		void onTip(int tip);
		void onDismiss();
	}

	/**
	 * Out-of-range positions and null entries are ignored; the article's cid, type and url go to
	 * the web screen under request code 2306.
	 */
	private void openWebArticle(int position) {
		if (articles != null) {
			if (position >= 0 && position < articles.size()) {
				ArticleInfo article = articles.get(position);
				if (article != null) {
					String url = article.getUrl();
					Intent intent = new Intent(getActivity(),
							CollegeWebActivity.class);
					intent.putExtra("college_cid", article.getCid());
					intent.putExtra("extra_college_ctype", article.getCtype());
					intent.putExtra("url", url);
					startActivityForResult(intent, 2306);
				}
			}
		}
	}

	/**
	 * Same checks as openWebArticle; opens the section screen without a url under request code
	 * 2307.
	 */
	private void openSectionArticle(int position) {
		if (articles != null) {
			if (position >= 0 && position < articles.size()) {
				ArticleInfo article = articles.get(position);
				if (article != null) {
					Intent intent = new Intent(getActivity(),
							CollegeArticleSectionActivity.class);
					intent.putExtra("college_cid", article.getCid());
					intent.putExtra("extra_college_ctype", article.getCtype());
					startActivityForResult(intent, 2307);
				}
			}
		}
	}

	/**
	 * Same as openSectionArticle apart from request code 2327.
	 */
	private void openSectionArticleForResult(int position) {
		if (articles != null) {
			if (position >= 0 && position < articles.size()) {
				ArticleInfo article = articles.get(position);
				if (article != null) {
					Intent intent = new Intent(getActivity(),
							CollegeArticleSectionActivity.class);
					intent.putExtra("college_cid", article.getCid());
					intent.putExtra("extra_college_ctype", article.getCtype());
					startActivityForResult(intent, 2327);
				}
			}
		}
	}
}
