/*
 * Shows the followers of one user in a swipe-refresh list fed by the "user/followers" API, and
 * lets each row follow or unfollow that user through FollowManager. The user id comes from the
 * "USER_ID" intent extra. Pull-to-refresh and load-more both go through onRefresh, which sends the
 * layout's current start offset. The activity registers with AccountManager in onCreate and
 * removes itself in onDestroy, so login events reach it only during that span.
 */
package com.bralefen.video;

import android.os.Bundle;
import android.view.View;

import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.databinding.BindUserFollowerAdapter;
import com.bralefen.video.databinding.FollowActionListener;
import com.bralefen.video.manager.AccountManager;
import com.bralefen.video.manager.MineActionListener;
import com.bralefen.video.model.UserFollowBean;
import com.bralefen.video.player.FollowManager;
import com.bralefen.video.widget.BaseSwipeRefreshLayout;
import com.bralefen.video.widget.RefreshListener2;
import com.velbevik.show.R;

public class UserFollowerActivity extends VideoBaseActivity implements FollowActionListener, MineActionListener, RefreshListener2 {

    BindUserFollowerAdapter adapter;

    BaseSwipeRefreshLayout refreshLayout;

    View emptyView;

    /**
     * Null when the intent has no extras; onLoginSuccess fills it in only in that case.
     */
    private String userId;

    /**
     * Set by onRefresh; while it holds a request, later refresh and load-more calls start nothing
     * new.
     */
    ApiRequest request;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follows);
        setTitle(R.string.follower);
        if (getIntent() != null && getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("USER_ID");
        }
        refreshLayout = (BaseSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        emptyView = findViewById(R.id.empty_view);
        refreshLayout.setSpanCount(1);
        adapter = new BindUserFollowerAdapter(this, this);
        refreshLayout.setLoadListener(this);
        refreshLayout.setAdapter(adapter);
        // The first page is requested right after the adapter is attached, using whatever start
        // offset the layout reports at that moment.
        onRefresh();
        AccountManager.getInstance().addListener(this);
        emptyView.setOnClickListener(new EmptyClickListener(this));
    }

    @Override public final void onLoginSuccess() {
        // When no user was named, switches the shown user to the logged-in one. Nothing reloads
        // here; the new id is only used by the next request.
        if (userId == null) {
            userId = UserManager.getUserId();
        }
    }

    @Override public final void onLogout() {}

    @Override protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeListener(this);
    }

    @Override public final void onRefresh() {
        if (request == null) {
            request =
                new ApiRequest<>(0, "user/followers",
                    new FollowersResponseCallback(this));
            request.addParam("start", String.valueOf(refreshLayout.getStart()));
            request.addParam("userid", userId);
            request.execute();
        }
    }

    /**
     * Which page loads is decided by refreshLayout.getStart() inside onRefresh, not by this
     * method.
     */
    @Override public final void onLoadMore() {
        onRefresh();
    }

    /**
     * The row position and bean go to the callback along with this activity, so the result can be
     * tied back to the tapped row.
     */
    @Override public final void followUser(UserFollowBean.Bean user, final int position) {
        new FollowManager().setFollow(user.userid, true, new FollowCallback(this, position, user));
    }

    @Override public final void unfollowUser(UserFollowBean.Bean user, int position) {
        new FollowManager().setFollow(user.userid, false, new UnfollowCallback(this, position, user));
    }


}
