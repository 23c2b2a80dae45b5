/*
 * Lists the users that one user follows, loaded from the "user/followings" API into a
 * swipe-refresh list. Refresh asks from offset 0 and load-more from the layout's getStart(). Both
 * go through loadFollowings, which builds a request only while the request field is empty. An
 * EventBus subscription marks the list stale when an EventBean with msgcode 1 arrives, and the
 * reload from offset 0 waits until the next onResume, so it runs once the screen is visible again.
 */
package com.bralefen.video;

import android.os.Bundle;
import android.view.View;

import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.utils.LogUtils;
import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.databinding.BindUserFollowingAdapter;
import com.bralefen.video.model.EventBean;
import com.bralefen.video.widget.BaseSwipeRefreshLayout;
import com.bralefen.video.widget.RefreshListener2;
import com.velbevik.show.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFollowlingsActivity extends VideoBaseActivity implements RefreshListener2 {

    BindUserFollowingAdapter adapter;

    BaseSwipeRefreshLayout refreshLayout;

    View emptyView;

    private String userId;

    /**
     * Set from the event bus, then consumed and cleared in onResume.
     */
    private boolean needsRefresh = false;

    ApiRequest request;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follows);
        setTitle(R.string.follow);

        if (getIntent() != null && getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("USER_ID");
        }
        refreshLayout = (BaseSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        emptyView = findViewById(R.id.empty_view);
        refreshLayout.setSpanCount(1);
        adapter = new BindUserFollowingAdapter(this);
        refreshLayout.setLoadListener(this);
        refreshLayout.setAdapter(adapter);
        onRefresh();
        emptyView.setOnClickListener(new FollowingsEmptyClickListener(this));

        // Guarded so the same activity is never registered twice; onDestroy mirrors the check
        // before unregistering.
        if (!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().register(this);
        }
    }

    @Override public final void onRefresh() {
        LogUtils.logCall();
        loadFollowings(0);
    }

    @Override public final void onLoadMore() {
        LogUtils.logCall();
        loadFollowings(refreshLayout.getStart());
    }

    /**
     * The offset is sent as the "start" parameter and is also handed to the response callback.
     */
    private void loadFollowings(int start) {
        if (request == null) {
            request =
                new ApiRequest<>(0, "user/followings",
                    new FollowingsResponseCallback(this, start));
            request.addParam("start", String.valueOf(start));
            request.addParam("userid", userId);
            request.execute();
        }
    }

    /**
     * Delivered on the main thread, so the flag is written on the same thread that onResume reads
     * it from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(EventBean event) {
        if (event.msgcode == 1) {// reload the list on the next onResume
            needsRefresh = true;
        }
    }

    @Override protected void onResume() {
        super.onResume();

        if (needsRefresh) {
            loadFollowings(0);
            needsRefresh = false;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().unregister(this);
        }
    }

    @Override public void onStop() {
        super.onStop();
    }

}
