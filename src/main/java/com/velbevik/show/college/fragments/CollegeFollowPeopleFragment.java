/*
 * Shows a pull-to-refresh list of people, fetched from the server through RPCClient ten at a time.
 * onCreateView reads the target user, the list kind and whether rows get follow buttons from the
 * arguments, builds the list and requests page 1. Pulling down reloads from the top, and reaching
 * the last row asks for the next page, which is keyed by the last loaded user's id. Replies arrive
 * in onRequestResult, are posted to the UI thread and merged into the follows list that the
 * adapter displays, while page records the page of the latest request.
 */
package com.velbevik.show.college.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.college.FollowAdapter;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.FollowInfo;
import com.velbevik.show.server.data.FollowsParam;
import com.velbevik.show.server.data.FollowsRes;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.PullToRefreshBase;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollegeFollowPeopleFragment extends Fragment implements RPCClient.OnRequestListener {
    private View rootView;

    private RelativeLayout emptyLayout;
    private TextView noFollowText;
    PullToRefreshListView followListView;
    /**
     * Shared with FollowAdapter, which is given this same list; change it only on the UI thread
     * and then call refreshAdapter so the view matches.
     */
    List<FollowInfo> follows = new ArrayList();
    private FollowAdapter followAdapter;
    private RemoteImageCache imageCache;
    /**
     * Page of the most recent request; loadPage sets it before sending, and a failed reply for a
     * later page moves it back by one.
     */
    int page = 1;
    private String targetId;
    private boolean followEnabled = false;
    private int flag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.college_follow_fragment, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            targetId = bundle.getString("college_targetid");
            // the host says which people (flag 0: followed by targetId, 1: its fans) and whether
            // the rows carry follow buttons
            flag = bundle.getInt("extra_college_follow_flag", 0);
            followEnabled = bundle.getBoolean("extra_college_follow_enabled", false);
        }

        initViews();
        loadPage(page);
        return rootView;
    }

    @Override
    public void onResume() {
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

    private void initViews() {

        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_follow_list);
        noFollowText = (TextView) rootView.findViewById(R.id.text_no_follow);
        noFollowText.setText(R.string.no_fans);

        followListView = (PullToRefreshListView) rootView.findViewById(R.id.college_follow_list);
        followListView.getRefreshableView().setVerticalScrollBarEnabled(false);
        followListView.getRefreshableView().setEmptyView(emptyLayout);
        followListView.getRefreshableView().setDivider(null);
        followListView.getRefreshableView().setSelector(android.R.color.transparent);
        followListView.getRefreshableView().setDividerHeight(ScaleUtils.scale(10));

        // The image cache is created with the views and handed to the adapter for loading row
        // images.
        imageCache = new RemoteImageCache(getActivity(), 5, Common.SERVER_DIR, 10);
        followAdapter = new FollowAdapter(getActivity(), follows, followEnabled);
        followAdapter.setRemoteImageCache(imageCache);

        followListView.getRefreshableView().setAdapter(followAdapter);
        followListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(boolean fromStart, boolean fromEnd) {
                refreshFromTop();
            }
        });

        followListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMoreIfNeeded();
            }
        });

    }

    /**
     * Every reply calls this with (true, false), which only closes the refresh indicator; reset
     * would reload from page 1, and a false success would request the following page.
     */
    void handleResult(boolean success, boolean reset) {
        if (success) {
            if (reset) {
                refreshFromTop();
            } else if (followListView != null) {
                followListView.onRefreshComplete();
            }
        } else {
            loadNextPage();
        }
    }

    /**
     * Requests more only when no load is showing and every loaded page came back full: on page 2,
     * follows must hold at least 20 items, so a short last page such as 14 items sends nothing.
     */
    final void loadMoreIfNeeded() {
        if (followListView != null && !followListView.isRefreshing()
                && follows.size() >= page * 10) {
            loadNextPage();
        }
    }

    /**
     * Scrolls to the first row and reloads page 1; the old rows are cleared only when that reply
     * succeeds, so they stay visible until then.
     */
    private void refreshFromTop() {
        if (followListView != null) {
            followListView.getRefreshableView().setSelection(0);
        }
        loadPage(1);
    }

    private void loadNextPage() {
        loadPage(page + 1);
    }

    /**
     * Without a network, a toast is shown and any open refresh indicator is closed, leaving page
     * unchanged; otherwise a header or footer indicator is shown and the request is sent.
     */
    private void loadPage(int curPage) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.err_network, Toast.LENGTH_SHORT).show();
            if (followListView != null && followListView.isRefreshing()) {
                followListView.onRefreshComplete();
            }
        } else {
            if (curPage == 1) {
                followListView.showRefreshingHeader();
            } else {
                followListView.showLoadingFooter();
            }

            // Set before the reply arrives, so onRequestResult can tell whether to clear the list
            // for page 1 or append.
            page = curPage;
            FollowsParam params = new FollowsParam(getActivity());
            if (curPage != 1) {
                // Later pages are keyed by the last loaded user's id; loadMoreIfNeeded only gets
                // here once follows holds at least page*10 items, so the list is not empty.
                FollowInfo last = follows.get(follows.size() - 1);
                if (last != null) {
                    String targetId = last.getUserid();
                    if (targetId != null && targetId.length() > 0) {
                        params.setPreid(targetId);
                    }
                }
            }

            params.setFlag(flag);
            params.setTargetid(targetId);
            // Must match the 10 in loadMoreIfNeeded, or the full-page test misjudges whether more
            // data exists.
            params.setPagesize(10);
            params.setUserid(UserConfig.getInstance().getUserId());
            RPCClient.getInstance().getFollows(params, this);
        }
    }

    final void refreshAdapter() {
        if (followAdapter != null) {
            followAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestResult(final int errCode, final int op, final int tid, final Object obj) {
        // A reply can come after the fragment is detached; getActivity() is then null and the
        // reply is dropped.
        if (getActivity() == null) {
            return;
        }

        switch (op) {
            // Only replies with op 304 are handled; any other op is ignored.
            case 304:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FollowsRes param = (FollowsRes) obj;
                        // On error the current list is kept unchanged, but handleResult still
                        // runs, so the list view's refresh indicator is closed after every reply.
                        if (errCode == 200 && param != null && param.getList() != null) {
                            if (page == 1) {
                                follows.clear();
                            }
                            follows.addAll(param.getList());
                            refreshAdapter();
                        } else if (page > 1) {
                            // Rolling page back lets the next full-page check pass again, e.g. 20
                            // items against page 2, so the failed page is retried on the next
                            // scroll to the end.
                            page--;
                        }
                        handleResult(true, false);
                    }
                });
                break;
        }
    }



}
