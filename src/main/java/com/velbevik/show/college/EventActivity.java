/*
 * Shows the signed-in user's notices in a pull-to-refresh list. onCreate connects the list to
 * EventAdapter, which reads the same messages list, and asks for page 1. Pulls arrive through
 * EventRefreshListener and EventLoadMoreListener at refresh and loadMore, and both go through
 * loadMessages. Each request names this activity as its listener. onRequestResult hands the answer
 * to EventMessagesResultRunnable on the UI thread, where messages, page and the new-notice fields
 * are available to it. The image cache built here is released in onDestroy.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.MessageInfo;
import com.velbevik.show.server.data.MessagesParam;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices (replies, likes, follows) of the user, a page at a time. The first
 * extra_college_messagenum of them are marked new. A notice opens CollegeViewCommentActivity.
 */
public class EventActivity extends BaseActivity implements RPCClient.OnRequestListener,
        AdapterView.OnItemClickListener {

    /**
     * Sent as the page size of every request, and used by loadMore to judge whether the last page
     * came back full.
     */
    private static final int PAGE_SIZE = 10;

    PullToRefreshListView refreshListView;
    /**
     * The adapter holds this same list object, so changes to it show after notifyDataChanged.
     */
    final List<MessageInfo> messages = new ArrayList<MessageInfo>();
    /**
     * Set in loadMessages as the request goes out, before any answer arrives.
     */
    int page = 1;
    /** Set while the new notices are still to be marked in the first page. */
    boolean hasNewMessages;
    int newMessageCount;

    private EventAdapter adapter;
    private RemoteImageCache imageCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_event_activity);
        // Example: an extra of 3 gives hasNewMessages true; a missing extra reads as 0 and gives
        // false.
        newMessageCount = getIntent().getIntExtra("extra_college_messagenum", 0);
        hasNewMessages = newMessageCount > 0;

        findViewById(R.id.btn_back).setOnClickListener(new EventFinishClickListener(this));
        ((TextView) findViewById(R.id.title)).setText(R.string.my_notice);

        refreshListView = (PullToRefreshListView) findViewById(R.id.event_listview);
        ListView listView = refreshListView.getRefreshableView();
        RelativeLayout emptyLayout = (RelativeLayout) findViewById(R.id.empty_event_list);
        listView.setEmptyView(emptyLayout);
        listView.setDivider(null);
        imageCache = new RemoteImageCache(this, 5, Common.SERVER_DIR, 10);
        // The adapter gets the messages list itself, not a copy of its contents.
        adapter = new EventAdapter(this, messages);
        adapter.setRemoteImageCache(imageCache);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(new EventRefreshListener(this));
        refreshListView.setOnLastItemVisibleListener(new EventLoadMoreListener(this));

        // The first load runs only after the adapter and both pull listeners are in place.
        loadMessages(1);
    }

    @Override
    public void onDestroy() {
        if (imageCache != null) {
            imageCache.release();
        }
        super.onDestroy();
    }

    /** A pull at the top reloads page 1; one at the bottom loads the next page. */
    final void refresh(boolean fromHeader, boolean hasSavedState) {
        if (fromHeader) {
            // Example: a pull at the bottom while page is 2 requests page 3, and a pull at the top
            // always restarts at 1.
            loadMessages(1);
        } else {
            loadMessages(page + 1);
        }
    }

    /** Asks for the next page only when every page so far came back full. */
    final void loadMore() {
        // Example: at page 2 this needs 20 or more messages, so 15 sends nothing. It also sends
        // nothing while a pull-to-refresh is still running.
        if (!refreshListView.isRefreshing() && messages.size() >= page * PAGE_SIZE) {
            loadMessages(page + 1);
        }
    }

    final void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    private void loadMessages(int targetPage) {
        // With no network, no request is sent and page keeps its old value. Only a running refresh
        // indicator needs to be ended.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }
            return;
        }
        page = targetPage;
        MessagesParam param = new MessagesParam(this);
        param.setUserid(UserConfig.getInstance().getUserId());
        param.setPage(targetPage);
        param.setPagesize(PAGE_SIZE);
        RPCClient.getInstance().getMessages(param, this);
    }

    @Override
    public void onRequestResult(int result, int requestCode, int requestId, Object response) {
        // The notice list is the only request this screen sends.
        runOnUiThread(new EventMessagesResultRunnable(this, result, response));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent, and the instanceof check skips any position whose
        // item is not a MessageInfo.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof MessageInfo) {
            Intent intent = new Intent(this, CollegeViewCommentActivity.class);
            intent.putExtra("extra_college_messageinfo", (MessageInfo) item);
            startActivityForResult(intent, 2322);
        }
    }
}
