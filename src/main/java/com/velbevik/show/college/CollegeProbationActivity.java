/*
 * Lists trial products page by page and counts down each one's remaining time. requestProbations
 * checks the network, records the page and sends a ProbationParam. onRequestResult hands
 * ProbationRes replies, and null ones, to ProbationResultRunnable on the UI thread. The adapter
 * reads probationList directly and reports the countdown TextViews it creates, each tagged with
 * its row position, into countdownViews. updateCountdown, the per-tick step, advances serverTime
 * and rewrites those views; the Timer is cancelled in onDestroy.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ProbationInfo;
import com.velbevik.show.server.data.ProbationParam;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.CollegeLoadingLayout;
import com.velbevik.show.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The free trial products: a paged list with the time left for each, counted down every second
 * from the server's clock. A product opens its topic.
 */
public class CollegeProbationActivity extends BaseActivity implements RPCClient.OnRequestListener,
        AdapterView.OnItemClickListener {

    /**
     * Rows asked for in each request.
     */
    private static final int PAGE_SIZE = 10;

    PullToRefreshListView refreshListView;
    CollegeProbationAdapter adapter;
    /**
     * Handed to the adapter as its backing list, so the adapter reads this same list.
     */
    final List<ProbationInfo> probationList = new ArrayList<ProbationInfo>();
    /** TextViews of the visible rows' countdowns, kept by the adapter's listener. */
    final List<TextView> countdownViews = new ArrayList<TextView>();
    /**
     * Set when a request is sent, not when its reply arrives.
     */
    int page = 1;
    /** The server's clock in ms, moved on by a second on each timer tick. */
    long serverTime = 0;
    Timer timer;
    TimerTask timerTask;
    boolean timerStarted = false;
    int visibleItemCount = 0;

    private CollegeLoadingLayout loadingLayout;
    private View errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_probation_activity);
        findViewById(R.id.btn_back).setOnClickListener(new ProbationBackClickListener(this));
        ((TextView) findViewById(R.id.title)).setText(R.string.free_try);
        findViewById(R.id.top_button).setOnClickListener(new GoToTopClickListener(this));
        loadingLayout = (CollegeLoadingLayout) findViewById(R.id.loading_layout);
        errorView = findViewById(R.id.loading_failed_layout);
        // The retry button inside the error layout, not the list.
        errorView.findViewById(R.id.loading_again).setOnClickListener(new ProbationRetryClickListener(this));

        refreshListView = (PullToRefreshListView) findViewById(R.id.probation_list);
        adapter = new CollegeProbationAdapter(this, probationList);
        adapter.setOnItemChangeListener(new ProbationItemChangeListener(this));
        ListView listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(new ProbationRefreshListener(this));

        // The Timer and its task are created here; onDestroy cancels the timer and clears the
        // field.
        timer = new Timer();
        timerTask = new ProbationRefreshTask(this);

        // The first page is requested with the loading layout already showing.
        showLoading();
        requestProbations(1);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks, so updateCountdown stops posting to a finished activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /** A pull at the top reloads the first page, one at the bottom asks for the next page. */
    final void onPullRefresh(boolean top, boolean bottom) {
        // Only top is read: any other pull asks for the page after the current one, e.g. from page
        // 3 it requests 4.
        if (top) {
            requestProbations(1);
        } else {
            requestProbations(page + 1);
        }
    }

    final void requestProbations(int targetPage) {
        // Without a network the spinner and pull animation are ended and a toast shown; the full
        // error view appears only when no rows are shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            hideLoading();
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }
            Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
            if (probationList.isEmpty()) {
                showErrorView();
            }
            return;
        }
        // The page moves before the request is sent.
        page = targetPage;
        ProbationParam param = new ProbationParam(this);
        param.setUserid(UserConfig.getInstance().getUserId());
        param.setPage(targetPage);
        param.setPagesize(PAGE_SIZE);
        RPCClient.getInstance().getProbations(param, this);
    }

    @Override
    public void onRequestResult(int result, int requestCode, int requestId, Object response) {
        // Null replies are passed on too, so the runnable can report a failed request; replies of
        // other types are dropped.
        if (response == null || response instanceof com.velbevik.show.server.data.ProbationRes) {
            runOnUiThread(new ProbationResultRunnable(this, result, response));
        }
    }

    /** One timer tick: the server clock moves on a second and the shown countdowns follow. */
    final void updateCountdown() {
        // The server clock is counted on locally, a second per tick, so countdowns do not depend
        // on the phone's clock.
        serverTime += 1000;
        // java.util.Timer runs its tasks on its own background thread, so the views are changed
        // through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter gets the new time first, because countdownText measures against it.
                adapter.setServerDate(serverTime);
                for (TextView view : countdownViews) {
                    Object tag = view.getTag();
                    // Only views already bound by getView carry an Integer tag; the others are
                    // skipped.
                    if (tag instanceof Integer) {
                        refreshItem((Integer) tag);
                    }
                }
            }
        });
    }

    /** Redraws the countdown of the row at position, if it is shown. */
    final void refreshItem(int position) {
        for (TextView view : countdownViews) {
            Object tag = view.getTag();
            // The size check keeps a recycled view whose tag points past the end of the current
            // list from reading a missing row.
            if (tag instanceof Integer && (Integer) tag == position && position < probationList.size()) {
                // Example: with 90061000 ms left the text is 1:01:01:01, that is 1 day, 1 hour, 1
                // minute and 1 second.
                view.setText(adapter.countdownText(probationList.get(position)));
            }
        }
    }

    final void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.show();
        }
    }

    final void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.hide();
        }
    }

    final void showErrorView() {
        // The full-screen error is used only when nothing is listed; with rows already shown a
        // toast is enough.
        if (probationList.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, R.string.err_network, Toast.LENGTH_SHORT).show();
        }
    }

    final void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header views, so the header count is subtracted; a tap on a
        // header gives a negative index and is ignored.
        int index = position - refreshListView.getRefreshableView().getHeaderViewsCount();
        if (index < 0 || index >= probationList.size()) {
            return;
        }
        ProbationInfo info = probationList.get(index);
        Intent intent = new Intent(this, CollegeArticleSectionActivity.class);
        intent.putExtra("college_cid", info.getCid());
        intent.putExtra("extra_college_ctype", info.getCtype());
        // Marks the section screen as opened from this trial list.
        intent.putExtra("extra_college_is_from_probation_list", true);
        startActivityForResult(intent, 2307);
    }
}
