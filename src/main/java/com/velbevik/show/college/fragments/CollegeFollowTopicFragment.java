/*
 * Shows a pull-to-refresh list of a user's topics, loaded from the server through RPCClient in
 * pages of pageSize, and opens a matching screen when a topic is tapped. The target user comes
 * from the arguments, or is the signed-in user when none is given. initViews builds the list and
 * requests page 1; pulling down reloads page 1, and reaching the last row requests the next page,
 * keyed by the last topic's cid. Replies in onRequestResult are posted to the UI thread and merged
 * into the topics list shared with FollowTopicAdapter. Taps are debounced, logged and routed by
 * the topic's ctype.
 */
package com.velbevik.show.college.fragments;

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
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegePersonalActivity;
import com.velbevik.show.college.CollegeWebActivity;
import com.velbevik.show.college.FollowTopicAdapter;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.MyTopicInfo;
import com.velbevik.show.server.data.MyTopicsParam;
import com.velbevik.show.server.data.MyTopicsRes;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.PullToRefreshBase;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CollegeFollowTopicFragment extends Fragment implements AdapterView.OnItemClickListener,
        FollowTopicAdapter.OnGoToAuthorPageListener, RPCClient.OnRequestListener {

    /**
     * Content type codes that onItemClick routes on; a topic with any other ctype is logged but
     * opens nothing.
     */
    private static final int CTYPE_WEB = 100;
    private static final int CTYPE_ARTICLE = 101;
    private static final int CTYPE_SECTION = 201;
    private static final int CTYPE_WEB_EXTERNAL = 400;

    private View rootView;

    PullToRefreshListView topicListView;
    private RelativeLayout emptyLayout;
    private TextView noTopicText;
    private FollowTopicAdapter topicAdapter;
    private String targetId;

    /**
     * Page size sent with each request, and also the threshold loadMoreIfNeeded uses to decide
     * that the last page came back full.
     */
    private final int pageSize = 10;
    /**
     * Shared with FollowTopicAdapter; add to it or clear it only on the UI thread, followed by
     * refreshAdapter.
     */
    List<MyTopicInfo> topics = new ArrayList();
    /**
     * Page of the latest request; set in loadPage before sending and moved back by one when a
     * later page fails.
     */
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.follow_topic_fragment, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            targetId = bundle.getString("college_targetid");
        }

        initViews();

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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void initViews() {
        noTopicText = (TextView) rootView.findViewById(R.id.text_no_topic);
        noTopicText.setText(R.string.interest_no_topic);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_topic_list);
        topicListView = (PullToRefreshListView) rootView.findViewById(R.id.topic_listview);
        topicListView.getRefreshableView().setVerticalScrollBarEnabled(false);
        topicListView.getRefreshableView().setEmptyView(emptyLayout);
        topicListView.getRefreshableView().setDivider(null);
        topicListView.getRefreshableView().setDividerHeight(ScaleUtils.scale(10));
        topicListView.getRefreshableView().setSelector(android.R.color.transparent);

        topicAdapter = new FollowTopicAdapter(getActivity(), topics, this);
        topicListView.getRefreshableView().setAdapter(topicAdapter);
        topicListView.getRefreshableView().setOnItemClickListener(this);

        topicListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(boolean fromStart, boolean fromEnd) {
                refreshFromTop();
            }
        });

        topicListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMoreIfNeeded();
            }
        });

        // Runs after the adapter and listeners are in place, so the reply to page 1 has an adapter
        // to notify.
        loadPage(page);

    }

    /**
     * Without a network, a toast is shown and any open refresh indicator is closed, leaving page
     * as it was; otherwise the header or footer indicator is shown, page is updated and the
     * request is sent.
     */
    private void loadPage(int curPage) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.err_network, Toast.LENGTH_SHORT).show();
            if (topicListView != null && topicListView.isRefreshing()) {
                topicListView.onRefreshComplete();
            }
        } else {
            if (curPage == 1) {
                topicListView.showRefreshingHeader();
            } else {
                topicListView.showLoadingFooter();
            }
            page = curPage;

            MyTopicsParam params = new MyTopicsParam(getActivity());
            params.setPagesize(pageSize);
            // With no target id in the arguments, the signed-in user's own topics are requested.
            if (targetId == null)
                params.setTargetid(UserConfig.getInstance().getUserId());
            else
                params.setTargetid(targetId);
            if (curPage != 1) {
                // Later pages are keyed by the cid of the last loaded topic; loadMoreIfNeeded
                // reaches this only when topics holds at least page*pageSize items, so it is not
                // empty there.
                MyTopicInfo last = topics.get(topics.size() - 1);
                if (last != null) {
                    String articleId = last.getCid();
                    if (articleId != null && articleId.length() > 0) {
                        params.setPreid(articleId);
                    }
                }
            }
            params.setUserid(UserConfig.getInstance().getUserId());
            // The flag is fixed at 1 here, unlike the people list, which takes its flag from the
            // arguments.
            params.setFlag(1);
            RPCClient.getInstance().requestMyTopics(params, this);
        }
    }

    /**
     * Each reply calls this with (true, false), which only closes the refresh indicator; reset
     * would reload from the top, and a false success would request the following page.
     */
    void handleResult(boolean success, boolean reset) {
        if (success) {
            if (reset) {
                refreshFromTop();
            } else if (topicListView != null) {
                topicListView.onRefreshComplete();
            }
        } else {
            loadNextPage();
        }
    }

    /**
     * Asks for more only when nothing is loading and every page so far was full: on page 3 with
     * pageSize 10, at least 30 topics are needed, so 27 means the end was reached and nothing is
     * sent.
     */
    final void loadMoreIfNeeded() {
        if (topicListView != null && !topicListView.isRefreshing()
                && topics.size() >= page * pageSize) {
            loadNextPage();
        }
    }

    /**
     * Jumps to the first row before reloading; existing topics are cleared only when the page 1
     * reply succeeds.
     */
    private void refreshFromTop() {
        if (topicListView != null) {
            topicListView.getRefreshableView().setSelection(0);
        }
        loadPage(1);
    }

    private void loadNextPage() {
        loadPage(page + 1);
    }

    final void refreshAdapter() {
        if (topicAdapter != null) {
            topicAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRequestResult(final int errCode, final int op, int tid, final Object obj) {
        // After detaching, getActivity() is null, so the reply is dropped instead of touching the
        // views.
        if (getActivity() == null) {
            return;
        }

        switch (op) {
            // Only replies with op 319 are handled; any other op is ignored.
            case 319:
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyTopicsRes param = (MyTopicsRes) obj;
                        // On error the shown topics stay as they were; handleResult still runs so
                        // the list view's refresh indicator is closed after every reply.
                        if (errCode == 200 && param != null && param.getList() != null) {
                            if (page == 1) {
                                topics.clear();
                            }
                            topics.addAll(param.getList());
                            refreshAdapter();
                        } else if (page > 1) {
                            // Stepping page back means the next check, e.g. 20 topics against page
                            // 2, passes again, and the failed page is retried on the next scroll
                            // to the end.
                            page--;
                        }
                        handleResult(true, false);
                    }
                });
                break;
        }
    }

    /**
     * Launches made through this fragment's startActivityForResult get the slide-from-right
     * transition. The open helpers call the activity's method directly, so they skip this
     * override, and their results go to the activity's onActivityResult rather than this
     * fragment's.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onGoToAuthorPage(String userid) {
        Intent intent = new Intent(getActivity(), CollegePersonalActivity.class);
        intent.putExtra("college_targetid", userid);
        startActivityForResult(intent, 2308);
    }

    /**
     * Used for both the in-app and external web types; the ctype is passed on so the web screen
     * can tell them apart.
     */
    private void openWebPage(String cid, int ctype, String url) {
        final Intent intent = new Intent(getActivity(), CollegeWebActivity.class);
        intent.putExtra("college_cid", cid);
        intent.putExtra("extra_college_ctype", ctype);
        intent.putExtra("url", url);
        getActivity().startActivityForResult(intent, 2306);
    }

    /**
     * Opens the same activity as openSection, but with request code 2307 instead of 2327, so the
     * activity's result handling can tell the two launches apart.
     */
    private void openArticleSection(String cid, int ctype) {
        final Intent intent = new Intent(getActivity(), CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", cid);
        intent.putExtra("extra_college_ctype", ctype);
        getActivity().startActivityForResult(intent, 2307);
    }

    private void openSection(String sectionId, int ctype) {
        final Intent intent = new Intent(getActivity(), CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", sectionId);
        intent.putExtra("extra_college_ctype", ctype);
        getActivity().startActivityForResult(intent, 2327);
    }

    /**
     * Time of the last accepted tap, used to drop taps that come too soon after it.
     */
    private long lastClickTime = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With taps at 1000 ms and 1500 ms, the second is dropped because 500 < 750; the time is
        // updated only when a tap is accepted, so a run of quick taps is measured from the last
        // accepted one.
        long curTime = Calendar.getInstance().getTimeInMillis();
        // ignore clicks that follow the previous one within 750 ms
        if (curTime - lastClickTime < 750L) {
            return;
        }

        lastClickTime = curTime;

        // The item is read through parent, so the view's own adapter resolves the position; a null
        // item does nothing.
        MyTopicInfo topic = (MyTopicInfo)parent.getItemAtPosition(position);
        if (topic != null) {
            // Each accepted tap is logged before routing, including taps whose ctype matches no
            // case.
            TrackUtils.logEvent(getActivity(), "school_topic_in",
                    UserConfig.getInstance().getUserId(), "user-mine",
                    topic.getCid(), topic.getTitle(),
                    null);
            switch (topic.getCtype()) {
                case CTYPE_WEB:
                case CTYPE_WEB_EXTERNAL:
                    openWebPage(topic.getCid(), topic.getCtype(), topic.getUrl());
                    break;
                case CTYPE_ARTICLE:
                    openArticleSection(topic.getCid(), topic.getCtype());
                    break;
                case CTYPE_SECTION:
                    openSection(topic.getCid(), topic.getCtype());
                    break;
            }
        }
    }

}
