/*
 * Shows a paged, pull-to-refresh list of one user's topics: targetUserId when it is set, and the
 * logged-in user otherwise. loadTopics sends a MyTopicsParam request for ten items and uses the
 * last loaded topic's cid as the cursor for later pages. RPCClient's reply arrives in
 * onRequestResult and is passed to MyTopicOriginalResultTask on the UI thread. That task and the
 * pull and scroll listeners are built with this fragment and share its package, so they can reach
 * topics, page and the package-private helpers. Tapping a row opens the web or article screen that
 * matches its ctype.
 */
package com.velbevik.show.college.fragments;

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

public class CollegeMyTopicOriginalFragment extends Fragment implements
        AdapterView.OnItemClickListener,
        RPCClient.OnRequestListener {

    /**
     * When null, the logged-in user's topics are listed.
     */
    private String targetUserId;
    // 课程条目的类型
    private static final int TYPE_WEB = 100;
    private static final int TYPE_SECTION = 101;

    private static final int TYPE_WEB_POST = 400;

    private static final int TYPE_SECTION_TOPIC = 201;
    /**
     * TYPE_SECTION_SHORT opens the same article section screen as TYPE_SECTION.
     */
    private static final int TYPE_SECTION_SHORT = 202;

    /**
     * Used both as the request size and in the fullness check in loadMoreIfNeeded.
     */
    private final int pageSize = 10;

    private RemoteImageCache imageCache;
    PullToRefreshListView listView;
    private NewTopicAdapter adapter;

    private View rootView;

    /**
     * Given to the adapter; its last element supplies the cursor for the next page.
     */
    List<MyTopicInfo> topics = new ArrayList<MyTopicInfo>();

    private long lastClickTime = 0;
    /**
     * Records the last page requested; loadTopics sets it before sending.
     */
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_topic_fragment, container, false);
        initViews();
        loadTopics(page);
        return rootView;
    }


    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        listView.getRefreshableView().setVerticalScrollBarEnabled(false);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setSelector(android.R.color.transparent);
        adapter = new NewTopicAdapter(getActivity(), topics, false);

        //for image
        imageCache = new RemoteImageCache(getActivity(), 5, Common.SERVER_DIR, 10);

        adapter.setRemoteImageCache(imageCache);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(this);

        listView.setOnRefreshListener(new MyTopicOriginalRefreshListener(this));
        listView.setOnLastItemVisibleListener(new MyTopicOriginalLastItemListener(this));

        loadTopics(page);
    }

    /**
     * Without network it shows a toast, closes any running refresh and returns with page
     * unchanged. Page 1 shows the refresh header and sends no preid, so it starts again from the
     * top. Later pages show the footer and send the last topic's cid as preid, but skip it when
     * that cid is null or empty.
     */
    private void loadTopics(int currentPage) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.err_network, Toast.LENGTH_SHORT).show();
            if (listView != null && listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            return;
        }
        if (currentPage == 1) {
            listView.showRefreshingHeader();
        } else {
            listView.showLoadingFooter();
        }

        page = currentPage;
        MyTopicsParam mtp = new MyTopicsParam(getActivity());
        mtp.setPagesize(pageSize);
        if (targetUserId == null) {
            mtp.setTargetid(UserConfig.getInstance().getUserId());
        } else {
            mtp.setTargetid(targetUserId);
        }
        if (currentPage != 1 && topics != null && !topics.isEmpty()) {
            MyTopicInfo tmTopic = topics.get(topics.size() - 1);
            if (tmTopic != null) {
                String cursor = tmTopic.getCid();
                if (cursor != null && cursor.length() > 0) {
                    mtp.setPreid(cursor);
                }
            }
        }
        // userid is always the logged-in user, even when targetid names someone else.
        mtp.setUserid(UserConfig.getInstance().getUserId());
        mtp.setFlag(0);

        RPCClient.getInstance().sendRequest(mtp, this);
    }

    /**
     * When both flags are true it reloads from page 1. A true first flag with a false second flag
     * only closes the refresh indicator, and a false first flag requests the next page.
     */
    void handlePullEvent(boolean isReset, boolean isPullDown) {
        if (isReset) {
            if (isPullDown) {
                reload();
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
        // Pages on only when the list is full for the pages requested. On page 1, 10 topics ask
        // for page 2; on page 2, 17 topics stop paging.
        if (listView != null && !listView.isRefreshing() && topics.size() >= page * pageSize) {
            loadNextPage();
        }
    }

    /**
     * Scrolls to the top and asks for page 1, which sends no cursor.
     */
    private void reload() {
        if (listView != null) {
            listView.getRefreshableView().setSelection(0);
        }
        // 页面设置置为一
        loadTopics(1);
    }

    /**
     * page moves forward inside loadTopics, and only after its network check passes.
     */
    private void loadNextPage() {
        loadTopics(page + 1);
    }

    final void notifyAdapterChanged() {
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


    /**
     * Uses the same request codes (2306, 2307 and 2327) that the lecture list uses for the
     * matching screens.
     */
    private void openCollegeWeb(String cid, int ctype, String url) {
        Intent intent = new Intent(getActivity(), CollegeWebActivity.class);
        intent.putExtra("college_cid", cid);
        intent.putExtra("extra_college_ctype", ctype);
        intent.putExtra("url", url);
        startActivityForResult(intent, 2306);
    }
    private void openArticleSection(String cid, int ctype) {
        Intent intent = new Intent();
        intent.setClass(getActivity(),
                CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", cid);
        intent.putExtra("extra_college_ctype", ctype);
        startActivityForResult(intent, 2307);
    }

    private void openTopicSection(String cid, int ctype) {
        Intent intent = new Intent(getActivity(),
                CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", cid);
        intent.putExtra("extra_college_ctype", ctype);
        startActivityForResult(intent, 2327);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same 750 ms debounce as the lecture list: dropped taps do not move lastClickTime.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime >= 750) {
            lastClickTime = currentTime;
            // getItemAtPosition goes through the ListView, which accounts for header rows, so
            // position needs no adjustment; a null item is skipped.
            MyTopicInfo myTopicInfo = (MyTopicInfo) parent.getItemAtPosition(position);
            if (myTopicInfo != null) {
                switch (myTopicInfo.getCtype()) {
                    case TYPE_WEB:
                    case TYPE_WEB_POST:
                        openCollegeWeb(myTopicInfo.getCid(), myTopicInfo.getCtype(),
                                myTopicInfo.getUrl());
                        break;
                    case TYPE_SECTION:
                    case TYPE_SECTION_SHORT:
                        openArticleSection(myTopicInfo.getCid(), myTopicInfo.getCtype());
                        break;
                    case TYPE_SECTION_TOPIC:
                        openTopicSection(myTopicInfo.getCid(), myTopicInfo.getCtype());
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    public void onRequestResult(int clientRequestId, int rpcId, int state, Object data) {

        // Only rpcId 319 is handled. Its reply is run on the UI thread by
        // MyTopicOriginalResultTask and is dropped when the fragment is no longer attached.
        switch (rpcId) {
            case 319:
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new MyTopicOriginalResultTask(this, clientRequestId, data));
                }
                break;
            default:
                break;
        }
    }

}
