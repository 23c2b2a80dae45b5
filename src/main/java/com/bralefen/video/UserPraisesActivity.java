/*
 * Shows a paged list from the "user/mycollectlist" API for the user named by the "USER_ID" extra.
 * Refresh and load-more share one path that sends the layout's current start offset.
 */
package com.bralefen.video;

import android.os.Bundle;
import android.view.View;

import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.databinding.BindUserPraisesAdapter;
import com.bralefen.video.widget.BaseSwipeRefreshLayout;
import com.bralefen.video.widget.RefreshListener2;
import com.velbevik.show.R;

public class UserPraisesActivity extends VideoBaseActivity implements RefreshListener2 {

    BindUserPraisesAdapter adapter;

    BaseSwipeRefreshLayout refreshLayout;

    ApiRequest request;

    View emptyView;

    private String userId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userpraises);
        setTitle(R.string.likes_by_other_of_mine);

        if (getIntent() != null && getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("USER_ID");
        }

        refreshLayout = (BaseSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setSpanCount(1);
        adapter = new BindUserPraisesAdapter(this);
        refreshLayout.setLoadListener(this);
        refreshLayout.setAdapter(adapter);

        // Runs before emptyView is found; the request only needs refreshLayout and userId, and
        // both are already set.
        onRefresh();

        emptyView = findViewById(R.id.empty_view);
        emptyView.setOnClickListener(new PraisesEmptyClickListener(this));
    }

    /**
     * Each call builds and executes a fresh request and replaces the field, with no check for one
     * already running.
     */
    @Override public final void onRefresh() {
        request = new ApiRequest<>(0, "user/mycollectlist",
            new PraisesResponseCallback(this));
        request.addParam("start", String.valueOf(refreshLayout.getStart()));
        request.addParam("userid", userId);
        request.execute();
    }

    @Override public final void onLoadMore() {
        onRefresh();
    }

}
