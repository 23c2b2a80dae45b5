/*
 * Profile page for the user whose id comes in the "USER_ID" extra. It loads that user's details,
 * the follow status and a paged video grid for one of two tabs: tab 0 uses user/mylist and tab 1
 * uses user/collectlist. Each network call is kept in its own field, and a load is sent only while
 * that field is null; the static clear helpers reset the fields so the next load can go out. Pages
 * are merged into productList or likeList so that switching tabs can reuse a list already loaded.
 * After the player is opened from here, the activity also listens on the player bus, so a DataBean
 * request loads the list again and forwards it through postPendingData.
 */
package com.bralefen.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralefen.camera.stats.EventTracker;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.utils.NetworkUtils;
import com.bralefen.video.databinding.BindMineAdapter;
import com.bralefen.video.databinding.MineAdapterListener;
import com.bralefen.video.manager.AccountManager;
import com.bralefen.video.model.DataBean;
import com.bralefen.video.model.EventBean;
import com.bralefen.video.model.HomeItemList;
import com.bralefen.video.model.UserBean;
import com.bralefen.video.player.PlayerActivity;
import com.bralefen.video.utils.LoadingDialog;
import com.bralefen.video.utils.SharedDataStore;
import com.bralefen.video.widget.BaseSwipeRefreshLayout;
import com.bralefen.video.widget.RefreshListener2;
import com.bralefen.widget.TipPopup;
import com.image.loader.ImageLoader;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDetailActivity extends VideoBaseActivity implements View.OnClickListener,
        MineAdapterListener, RefreshListener2 {
    BindMineAdapter adapter;
    Context context;
    com.bralefen.video.net.ApiRequest userDetailRequest;
    com.bralefen.video.net.ApiRequest videoListRequest;
    String userId;
    BaseSwipeRefreshLayout swipeRefreshLayout;
    com.bralefen.camera.databinding.HeaderUserInfoBinding headerBinding;
    HomeItemList productList;
    HomeItemList likeList;
    UserBean userBean;
    com.bralefen.video.net.ApiRequest followRequest;
    com.bralefen.video.net.ApiRequest followCheckRequest;
    /**
     * 0 is the product tab (user/mylist) and 1 is the like tab (user/collectlist). It picks the
     * request URL, the list that mergeVideoList fills and the behaviour of the tab buttons.
     */
    int tabIndex = 0;
    /**
     * Chooses between follow/add and follow/cancel when follow_tv is tapped.
     */
    boolean following = false;
    /**
     * Set when an EventBean with msgcode 1 arrives. While it is true, onResume reloads the
     * details, the list and the follow status.
     */
    private boolean needsRefresh = false;
    int pageOffset = 0;

    // The first page replaces the cached list of the current tab, later pages are appended to it.
    static void mergeVideoList(UserDetailActivity activity, HomeItemList list) {
        // The layout's start value decides the case. For example, start 0 on tab 0 replaces
        // productList and sets the header to the product label plus a space plus list.total. A
        // non-zero start on tab 1 appends list.list to likeList, which therefore must already hold
        // the first page.
        if (activity.swipeRefreshLayout.getStart() == 0) {
            if (activity.tabIndex == 0) {
                activity.productList = list;
                activity.headerBinding.productTv.setText(activity.getResources().getString(R.string.product) + " " + list.total);
            } else {
                activity.likeList = list;
            }
        } else if (activity.tabIndex == 0) {
            activity.productList.list.addAll(list.list);
        } else {
            activity.likeList.list.addAll(list.list);
        }
    }

    static void postPendingData(UserDetailActivity activity, ArrayList list) {
        // Posts only when the DataBean handler has asked for it. The flag is then cleared, so one
        // request from the player produces one DataBean(2, list) on the player bus.
        if (activity.pendingDataRefresh) {
            EventBusHolder.getInstance().getPlayerBus().post(new DataBean(2, list));
            activity.pendingDataRefresh = false;
        }
    }

    static com.bralefen.video.net.ApiRequest clearUserDetailRequest(UserDetailActivity activity) {
        // Nulling the field lets the null check in loadUserDetail send the next request. The other
        // three clear helpers do the same for their own requests.
        activity.userDetailRequest = null;
        return null;
    }

    static void loadUserImage(UserDetailActivity activity) {
        // Does nothing without a loaded userBean or with an empty imageUrl. Otherwise the bitmap
        // is loaded asynchronously into a UserImageCallback.
        if (activity.userBean != null && !TextUtils.isEmpty(activity.userBean.imageUrl)) {
            String imageUrl = activity.userBean.imageUrl;
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.loadBitmap(activity, imageUrl, new UserImageCallback(activity));
            }
        }
    }

    static com.bralefen.video.net.ApiRequest clearFollowCheckRequest(UserDetailActivity activity) {
        activity.followCheckRequest = null;
        return null;
    }

    static com.bralefen.video.net.ApiRequest clearVideoListRequest(UserDetailActivity activity) {
        activity.videoListRequest = null;
        return null;
    }

    static com.bralefen.video.net.ApiRequest clearFollowRequest(UserDetailActivity activity) {
        activity.followRequest = null;
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdetail);
        context = this;
        backgroundColorView = findViewById(R.id.background_color);
        titleLine = findViewById(R.id.title_line);
        titleMiddle2 = (TextView) findViewById(R.id.titlebar_middle);
        // The title background starts fully transparent.
        backgroundColorView.setAlpha(0);

        // userId stays null when the intent has no extras, and that null is then sent as the
        // userid parameter.
        if (getIntent()!=null && getIntent().getExtras()!=null) {
            userId = getIntent().getExtras().getString("USER_ID");

            String source = getIntent().getExtras().getString("from");
            HashMap<String, String> userdetailParams = new HashMap<String, String>();
            userdetailParams.put("uid", userId);
            userdetailParams.put("source", source);
            EventTracker.trackEvent("usercenter_view", userdetailParams);
        }
        if(!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().register(this);
        }

        swipeRefreshLayout = (BaseSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // The video grid shows three columns.
        swipeRefreshLayout.setSpanCount(3);
        swipeRefreshLayout.recyclerView.addOnScrollListener(scrollListener);
        swipeRefreshLayout.recyclerView.setBackgroundColor(getResources().getColor(R.color.main_bg));
        // Inflated without attaching to the layout, because the adapter places it as the list
        // header.
        headerBinding = android.databinding.DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.header_userinfo,
                swipeRefreshLayout, false);
        headerBinding.tvEdit.setOnClickListener(this);
        headerBinding.productTv.setOnClickListener(this);
        headerBinding.likeTv.setOnClickListener(this);
        headerBinding.followNumTv.setOnClickListener(this);
        headerBinding.followNumTitle.setOnClickListener(this);
        headerBinding.followerTv.setOnClickListener(this);
        headerBinding.followerTitle.setOnClickListener(this);
        headerBinding.followTv.setOnClickListener(this);
        headerBinding.paraisesTitle.setOnClickListener(this);
        headerBinding.loginBtn.setOnClickListener(this);
        headerBinding.ivFace.setOnClickListener(this);
        adapter = new BindMineAdapter(this, this);
        adapter.setHeaderView(headerBinding.getRoot());
        swipeRefreshLayout.setLoadListener(this);
        swipeRefreshLayout.setAdapter(adapter);
        // The three loads are independent and each is guarded only by its own request field.
        loadUserDetail();
        loadVideoList();
        loadFollowStatus();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean msg) {
        if (msg.msgcode == 1) {

            // Resetting the start makes the next loadVideoList ask for the first page, which
            // mergeVideoList then treats as a replacement rather than an append.
            needsRefresh = true;
            swipeRefreshLayout.resetStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().register(this);
        }
        if (needsRefresh) {
            loadUserDetail();
            loadVideoList();
            loadFollowStatus();
        }
        // Player-bus events are wanted only while the player opened by openPlayer covers this
        // screen. Returning to the front therefore ends that subscription.
        if (EventBusHolder.getInstance().getPlayerBus().isRegistered(this)) {
            EventBusHolder.getInstance().getPlayerBus().unregister(this);
        }
    }

    private void loadUserDetail() {
        try {
            // With no connection it shows the network error through showLoading and sends nothing.
            if (!com.bralefen.utils.NetworkUtils.isConnected()) {
                showLoading(R.string.music_download_net_error);
                return;
            }

            // While a details request is pending, further calls are ignored.
            if (userDetailRequest == null) {
                userDetailRequest = new com.bralefen.video.net.ApiRequest<>(0,
                        "user/detail", new UserDetailCallback(this));
                userDetailRequest.addParam("userid", userId);
                userDetailRequest.send();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building or sending the request only stops the refresh spinner, and
            // userDetailRequest keeps whatever value it had.
            swipeRefreshLayout.stopRefresh();
        }
    }


    private void loadFollowStatus() {

        try {
            // Unlike loadUserDetail, there is no connectivity check; the single user id is sent as
            // the "fids" list.
            if (followCheckRequest == null) {
                followCheckRequest = new com.bralefen.video.net.ApiRequest<>(0,
                        "follow/check", new FollowCheckCallback(this));
                followCheckRequest.addParam("fids", userId);
                followCheckRequest.send();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public final void onLoadMore() {
        // Load-more and refresh both call loadVideoList. Which page they get depends only on the
        // start value held by the swipe layout.
        loadVideoList();
    }

    public final void loadVideoList() {
        try {
            // Any call made while a list request is pending is dropped. For example, a load-more
            // fired during a refresh fetches nothing.
            if (videoListRequest == null) {
                String url;
                if (tabIndex == 0) {
                    url = "user/mylist";
                } else {
                    url = "user/collectlist";
                }
                videoListRequest = new com.bralefen.video.net.ApiRequest<>(0, url, new FollowListCallback(this));
                // The page offset comes from the swipe layout, and mergeVideoList uses the same
                // value to decide whether to replace or append.
                videoListRequest.addParam("start", String.valueOf(swipeRefreshLayout.getStart()));
                videoListRequest.addParam("userid", userId);
                videoListRequest.send();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public final void openPlayer(ArrayList list, int post) {
        Intent intent = new Intent(context, PlayerActivity.class);
        // The list and position go through SharedDataStore instead of intent extras.
        SharedDataStore.getInstance().put(PlayerActivity.EXTRA_DATA, list);
        SharedDataStore.getInstance().put(PlayerActivity.EXTRA_POSITION, post);
        SharedDataStore.getInstance().put(PlayerActivity.EXTRA_DATA_FROM, getString(tabIndex == 0 ? R.string.product_mine : R.string.like));

        // The player is told it was opened from the detail page only for the product tab.
        if (tabIndex == 0) {
            intent.putExtra(PlayerActivity.EXTRA_IS_DETAIL_BACK,true);
        } else {
            intent.putExtra(PlayerActivity.EXTRA_IS_DETAIL_BACK,false);
        }
        // Request code 101 is the one onActivityResult checks for.
        startActivityForResult(intent, 101);

        // Subscribed after the start, so DataBean requests from the player reach
        // onEventMainThread(DataBean). onResume removes the subscription when this screen is shown
        // again.
        if (!EventBusHolder.getInstance().getPlayerBus().isRegistered(this)) {
            EventBusHolder.getInstance().getPlayerBus().register(this);
        }
    }

    @Override
    public final void onRefresh() {
        loadVideoList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.login_btn:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.iv_face:
                if (headerBinding.getUser() != null) {
                    // Nothing opens until the header has a bound user. UserFaceActivity.start also
                    // ignores an empty imageBig.
                    UserFaceActivity.start(this, headerBinding.getUser().imageBig);

                }
                break;
            case R.id.tv_edit:
                intent = new Intent(this, SetProfileActivity.class);
                intent.putExtra(SetProfileActivity.EXTRA_TYPE, SetProfileActivity.TYPE_FINISH);
                startActivity(intent);

                break;
            case R.id.follower_tv:
            case R.id.follower_title:
                intent = new Intent(this, UserFollowerActivity.class);
                intent.putExtra("USER_ID", userId);
                startActivity(intent);

                EventTracker.onEvent("usercenter_follower_view");
                break;
            case R.id.paraises_tv:
            case R.id.paraises_title:
                // Viewing received likes requires login; otherwise the login flow starts.
                if (UserManager.isLoggedIn()) {
                    intent = new Intent(context, UserPraisesActivity.class);
                    intent.putExtra("USER_ID", userId);
                    startActivity(intent);

                    EventTracker.onEvent("usercenter_getagree_view");
                } else {
                    AccountManager.getInstance().startLogin(this);
                }

                break;
            case R.id.product_tv:
                // Acts only when the like tab is showing. switchTab(1, ...) leaves tab 1, so
                // tabIndex becomes 0.
                if (tabIndex == 1) {
                    if (productList != null) {
                        switchTab(1, false);
                        // A cached but empty list shows the empty view with its own text.
                        // Otherwise the cached list gets the layout's current start and is handed
                        // back without a request.
                        if (productList.list.size() == 0) {
                            View emptyView = LayoutInflater.from(context).inflate(R.layout.item_empty_my, null);
                            ((TextView) emptyView.findViewById(R.id.nodata_text)).setText(R.string.empty_data_ta);
                            adapter.setEmptyView(emptyView);

                        } else {
                            productList.start = swipeRefreshLayout.getStart();
                            swipeRefreshLayout.setHomeItems(productList);
                        }
                    } else {
                        // Nothing is cached yet, so the tab switches with the loading indicator
                        // and fetches page one.
                        switchTab(1, true);
                        loadVideoList();
                    }

                    // Tracked after the switch, so the tab name reflects the tab now showing.
                    EventTracker.trackEventParam("usercenter_videolist_view", "tabname",
                            tabIndex == 0 ? "我的时刻" : "喜欢");
                }
                break;
            case R.id.like_tv:
                // Mirror of the product button: only acts when tab 0 is showing, and switchTab(0,
                // ...) moves to tab 1.
                if (tabIndex == 0) {
                    if (likeList != null) {
                        switchTab(0, false);
                        if (likeList.list.size() == 0) {
                            adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.item_empty_like, null));
                        } else {
                            likeList.start = swipeRefreshLayout.getStart();
                            swipeRefreshLayout.setHomeItems(likeList);
                        }
                    } else {
                        switchTab(0, true);
                        loadVideoList();
                    }

                    EventTracker.trackEventParam("usercenter_videolist_view", "tabname",
                            tabIndex == 0 ? "我的时刻" : "喜欢");
                }
                break;
            case R.id.tv_block:
                // The network is checked first; without it the error is shown and BlockActivity is
                // not opened.
                if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
                    showLoading(R.string.network_error);
                    return;
                }

                intent = new Intent(this, BlockActivity.class);
                intent.putExtra(BlockActivity.KEY_TYPE, "2");
                intent.putExtra(BlockActivity.KEY_FID, userId);
                startActivity(intent);
                break;
            case R.id.follow_tv:
                // Login comes first, then network. A failed check returns from onClick without
                // sending anything.
                if (!UserManager.isLoggedIn()) {
                    AccountManager.getInstance().startLogin(this);
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable(this.getApplicationContext())) {
                    showLoading(R.string.network_error);
                    return;
                }

                // The current follow state picks the call. Because followRequest is checked for
                // null, a second tap while a call is pending does nothing.
                if (!following) {
                    if (followRequest == null) {
                        LoadingDialog.getInstance().showLoading(this,false, getString(R.string.following_ing));
                        followRequest = new com.bralefen.video.net.ApiRequest<>(0,
                                "follow/add", new FollowAddCallback(this));
                        // follow/add sends the id as "fids", while follow/cancel below sends it as
                        // "fid".
                        followRequest.addParam("fids", userId);
                        followRequest.addParam("userid", UserManager.getUid());
                        followRequest.send();
                    }
                } else {
                    if (followRequest == null) {
                        LoadingDialog.getInstance().showLoading(this,false, getString(R.string.unfollow_ing));
                        followRequest = new com.bralefen.video.net.ApiRequest<>(0,
                                "follow/cancel", new FollowCancelCallback(this));
                        followRequest.addParam("fid", userId);
                        followRequest.addParam("userid", UserManager.getUid());
                        followRequest.send();
                    }
                }
                break;
            case R.id.follow_num_tv:
            case R.id.follow_num_title:
                intent = new Intent(this, UserFollowlingsActivity.class);
                intent.putExtra("USER_ID", userId);
                startActivity(intent);

                EventTracker.onEvent("usercenter_focus_view");
                break;

        }


    }

    /**
     * currentPage is the tab being left, not the one being opened. For example, switchTab(0, true)
     * sets tabIndex to 1 and highlights the like tab.
     */
    private void switchTab(int currentPage, boolean showLoading) {
        // A list request still pending for the tab being left would be merged into the new tab.
        if (videoListRequest != null) {
            videoListRequest.cancel();
            videoListRequest = null;
        }
        // The flag in the array tells the layout whether to show its loading state for the reload.
        swipeRefreshLayout.reload(new boolean[]{showLoading});
        if (currentPage == 0) {
            tabIndex = 1;
            headerBinding.likeTv.setBackgroundColor(getResources().getColor(R.color.mine_tab_color));
            headerBinding.likeTv.setTextColor(getResources().getColor(R.color.common_light_text_color));
            headerBinding.productTv.setBackgroundColor(getResources().getColor(R.color.white));
            headerBinding.productTv.setTextColor(getResources().getColor(R.color.common_text_color));
        } else {
            tabIndex = 0;
            headerBinding.likeTv.setBackgroundColor(getResources().getColor(R.color.white));
            headerBinding.likeTv.setTextColor(getResources().getColor(R.color.common_text_color));
            headerBinding.productTv.setBackgroundColor(getResources().getColor(R.color.mine_tab_color));
            headerBinding.productTv.setTextColor(getResources().getColor(R.color.common_light_text_color));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataBean msg) {
        // The flag makes postPendingData forward the next loaded list to the player bus.
        if (msg.msgcode == 1) {
            pendingDataRefresh = true;
            loadVideoList();
        }
    }

    boolean pendingDataRefresh = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the player at request code 101 returned RESULT_CANCELED with a
        // non-null data intent.
        if (requestCode == 101 && data != null && resultCode == RESULT_CANCELED) {
            loadVideoList();
            loadFollowStatus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both buses are released here, because onStop releases only the main bus.
        if (EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().unregister(this);
        }
        if (EventBusHolder.getInstance().getPlayerBus().isRegistered(this)) {
            EventBusHolder.getInstance().getPlayerBus().unregister(this);
        }

        // Closes any follow or unfollow dialog that is still showing.
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player-bus subscription is kept here on purpose. When the player covers this screen,
        // onStop runs, yet the player must still be able to reach this activity.
        if (EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().unregister(this);
        }
    }



    View backgroundColorView;
    View titleLine;
    private RecyclerView.OnScrollListener scrollListener = new ScrollListener(this);

    static float headerHeight = 150f;

    public static void showImagePopup(Context ctx, String path) {
        // Static, so any context can show the path in a TipPopup with the normal background and
        // text colours.
        TipPopup dialog = new TipPopup(ctx);
        dialog.setBgColor(ctx.getResources().getColor(R.color.bg_nomal));
        dialog.setTextColor(ctx.getResources().getColor(R.color.txt_normal));
        dialog.show(path);
    }

    TextView titleMiddle2;
}
