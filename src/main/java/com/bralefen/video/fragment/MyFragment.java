/*
 * Runs the profile tab: a header that differs for logged-in and logged-out users, above a
 * three-column grid showing the user's own videos (currentTab 0) or liked videos (currentTab 1).
 * Loading starts the first time the tab is both visible and inflated, through ensureHeaderAndLoad,
 * and onRefresh then sends user/detail plus user/mylist or user/collectlist with callbacks that
 * receive this fragment. applyListResult, postListToPlayer and loadAvatar are the package-visible
 * methods that take in loaded data. Account changes arrive through AccountManager callbacks and
 * event-bus messages and rebuild the header and grid, while needsRefresh defers a reload until the
 * page is shown.
 */
package com.bralefen.video.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.base.BaseApplication;
import com.bralefen.camera.activity.CameraSettingActivity;
import com.bralefen.camera.binding.LoginHeaderBinding;
import com.bralefen.camera.binding.NoLoginHeaderBinding;
import com.bralefen.camera.stats.EventTracker;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.effvideo.MainActivity;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.LoginActivity;
import com.bralefen.video.SetProfileActivity;
import com.bralefen.video.UserFaceActivity;
import com.bralefen.video.UserFollowerActivity;
import com.bralefen.video.UserFollowlingsActivity;
import com.bralefen.video.UserPraisesActivity;
import com.bralefen.video.databinding.BindMineAdapter;
import com.bralefen.video.databinding.MineAdapterListener;
import com.bralefen.video.manager.AccountManager;
import com.bralefen.video.manager.MineActionListener;
import com.bralefen.video.model.DataBean;
import com.bralefen.video.model.EventBean;
import com.bralefen.video.model.HomeItemList;
import com.bralefen.video.model.UserBean;
import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.player.PlayerActivity;
import com.bralefen.video.utils.SharedDataStore;
import com.bralefen.video.widget.BaseSwipeRefreshLayout;
import com.bralefen.video.widget.RefreshListener2;
import com.bralefen.base.BaseFragment;
import com.velbevik.show.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment
        implements View.OnClickListener, MineAdapterListener, MineActionListener, RefreshListener2 {

    /**
     * Static, so the selected tab is shared by every instance in the process; 0 means own videos
     * and 1 means liked ones.
     */
    public static int currentTab = 0;
    Context context;
    BaseSwipeRefreshLayout refreshLayout;
    BindMineAdapter adapter;
    /**
     * While either request field is non-null, onRefresh and requestUserDetail do not build a new
     * request of that kind.
     */
    ApiRequest listRequest;
    ApiRequest detailRequest;
    LoginHeaderBinding loginHeaderBinding;
    UserBean user;
    /**
     * Cached list for each tab, so switching tabs can show it again without a request;
     * resetTabState and onLogout clear both.
     */
    HomeItemList myList;
    HomeItemList likeList;
    View emptyView;
    private LayoutInflater inflater;
    private ViewGroup container;
    private NoLoginHeaderBinding noLoginHeaderBinding;
    private View headerView;
    private View rootView;
    private MainActivity.VideoPagerAdapter pagerAdapter;
    /**
     * Set by an account event that arrives while another page is shown; onResume and
     * refreshIfNeeded consume it.
     */
    private boolean needsRefresh = false;
    /**
     * Stays true until ensureHeaderAndLoad has run once.
     */
    private boolean pendingFirstLoad = true;
    private boolean userVisible = false;
    /**
     * Set when a msgcode 1 DataBean event arrives; the next postListToPlayer sends its list and
     * clears the flag.
     */
    boolean pendingPostEvent = false;

    // Stores the first page of the current tab or appends further pages to it.
    void applyListResult(HomeItemList itemList) {
        // Results that arrive after the fragment is detached are dropped.
        if (!isDetached()) {
            // A refresh-layout start of 0 marks a first page, which replaces the current tab's
            // cache; later pages are appended to it.
            if (refreshLayout.getStart() == 0) {
                if (currentTab == 0) {
                    myList = itemList;
                    // The product label shows the total, e.g. the product string, a space, then
                    // 12.
                    loginHeaderBinding.productTv.setText(
                            BaseApplication.getInstance().getResources().getString(R.string.product_mine) + " "
                                    + itemList.total);
                } else {
                    likeList = itemList;
                }
            } else if (currentTab == 0) {
                // This append needs myList and its list to have been stored by an earlier first
                // page; the liked branch checks for nulls first.
                myList.list.addAll(itemList.list);
            } else if (likeList != null && itemList != null && itemList.list != null) {
                likeList.list.addAll(itemList.list);
            }
        }
    }

    // Hands newly loaded videos to the player once it has asked for more.
    void postListToPlayer(ArrayList list) {
        // Sends the list on the player bus as a DataBean with code 2, once per pending request;
        // with nothing pending the list is not sent.
        if (pendingPostEvent) {
            EventBusHolder.getInstance().getPlayerBus().post(new DataBean(2, list));
            pendingPostEvent = false;
        }
    }

    void loadAvatar() {
        String avatar = UserManager.getUser().avatar;
        // A null or empty avatar is skipped.
        if (!TextUtils.isEmpty(avatar)) {
            com.d.a.b_2.a(getActivity(), avatar, new AvatarLoadCallback(this));
        }
    }

    public final void setPagerAdapter(MainActivity.VideoPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
            Bundle savedInstanceState) {
        AccountManager.getInstance().addListener(this);
        // The inflated root is kept when the view is recreated; a reused root is first removed
        // from its old parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_mine, container, false);
            context = getActivity();
            this.inflater = layoutInflater;
            this.container = container;

            // The header type comes from the login state at inflation; later changes rebuild it
            // through onLoginSuccess, onLogout or the event handlers.
            if (UserManager.isLogin()) {
                bindLoginHeader();
            } else {
                bindNoLoginHeader();
            }

            setupRefreshLayout();
            AccountManager.getInstance().addListener(this);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Registration is checked first, because registering the same subscriber twice on an
        // EventBus throws.
        if (!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().register(this);
        }

        // Covers a visibility hint that arrived before the view existed.
        if (userVisible && pendingFirstLoad) {
            ensureHeaderAndLoad();
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // This path needs an inflated view; otherwise onCreateView starts the load once the view
        // is created.
        if (isVisibleToUser && pendingFirstLoad && rootView != null && inflater != null) {
            ensureHeaderAndLoad();
        }
    }

    private void ensureHeaderAndLoad() {
        // A header is built only if none exists for the current login state, e.g. after logging in
        // elsewhere while only the logged-out header was bound.
        if (UserManager.isLogin()) {
            if (loginHeaderBinding == null) {
                bindLoginHeader();
                setupRefreshLayout();
            }
        } else if (noLoginHeaderBinding == null) {
            bindNoLoginHeader();
            setupRefreshLayout();
        }

        // With needsRefresh pending, the reload is left to onResume or refreshIfNeeded.
        if (!needsRefresh) {
            onRefresh();
        }

        // This is cleared even when onRefresh returns early for a logged-out user.
        pendingFirstLoad = false;
    }

    private void bindLoginHeader() {
        // Each call inflates a new header and replaces the field; setupRefreshLayout has to follow
        // so that a new adapter picks up the new headerView.
        loginHeaderBinding =
                (LoginHeaderBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.header_my_login, container, false);
        emptyView = rootView.findViewById(R.id.empty_view);
        headerView = loginHeaderBinding.getRoot();
        loginHeaderBinding.ivFace.setOnClickListener(this);
        loginHeaderBinding.tvEdit.setOnClickListener(this);
        loginHeaderBinding.productTv.setOnClickListener(this);
        loginHeaderBinding.likeTv.setOnClickListener(this);
        loginHeaderBinding.followingTv.setOnClickListener(this);
        loginHeaderBinding.followingTitle.setOnClickListener(this);
        loginHeaderBinding.followerTv.setOnClickListener(this);
        loginHeaderBinding.followerTitle.setOnClickListener(this);
        loginHeaderBinding.tvSetting.setOnClickListener(this);
        loginHeaderBinding.paraisesTv.setOnClickListener(this);
        loginHeaderBinding.paraisesTitle.setOnClickListener(this);
        // Taps on the empty view go to the empty_view case in onClick, which rebuilds the grid and
        // reloads.
        emptyView.setOnClickListener(this);
    }

    private void bindNoLoginHeader() {
        noLoginHeaderBinding = (NoLoginHeaderBinding) android.databinding.DataBindingUtil.inflate(inflater,
                R.layout.header_my_nologin, container, false);
        emptyView = rootView.findViewById(R.id.empty_view);
        headerView = noLoginHeaderBinding.getRoot();
        noLoginHeaderBinding.loginBtn.setOnClickListener(this);
        noLoginHeaderBinding.followingTv.setOnClickListener(this);
        noLoginHeaderBinding.followerTv.setOnClickListener(this);
        noLoginHeaderBinding.paraisesTv.setOnClickListener(this);
        noLoginHeaderBinding.tvSetting.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        // Applies the binding now instead of waiting for the next frame.
        noLoginHeaderBinding.executePendingBindings();
    }

    private void setupRefreshLayout() {
        // Failures are printed and not rethrown, so callers go on with whatever fields were set
        // before the failing step.
        try {
            refreshLayout = (BaseSwipeRefreshLayout) rootView
                    .findViewById(R.id.swipeRefreshLayout);
            // Each call builds a new adapter, so items held by the old adapter are not carried
            // over.
            refreshLayout.setSpanCount(3);
            refreshLayout.recyclerView.setBackgroundColor(getResources().getColor(R.color.main_bg));
            adapter = new BindMineAdapter(context, this);
            // headerView must already be set by bindLoginHeader or bindNoLoginHeader.
            adapter.setHeaderView(headerView);
            refreshLayout.setLoadListener(this);
            refreshLayout.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // msgcode 0 rebuilds the logged-in header and grid and reloads, but only once the view
        // exists.
        if (event.msgcode == 0) {
            if(rootView != null) {
                refreshLayout.showLoadError();
                bindLoginHeader();
                setupRefreshLayout();
                onRefresh();
            }

        } else if (event.msgcode == 1) {
            // msgcode 1 reloads at once when this fragment is the pager's current page; otherwise
            // it leaves needsRefresh set for later.
            needsRefresh = true;
            if (pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof MyFragment) {
                needsRefresh = false;
                resetTabState();
                onRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataBean event) {
        // msgcode 1 marks that the next list result should go to the player.
        if (event.msgcode == 1) {
            pendingPostEvent = true;
            // A further page is requested here only while the fragment is not resumed.
            if (!isResumed()) {
                onLoadMore();
            }
        }
    }

    private void requestUserDetail() {
        try {
            // A non-null detailRequest blocks a second detail request.
            if (detailRequest == null) {
                detailRequest = new ApiRequest(0, "user/detail",
                        new UserDetailCallback(this));
                detailRequest.addParam("userid", UserManager.getUserId());
                detailRequest.send();
            }
        } catch (Exception e) {
            e.printStackTrace();

            // On failure the refresh spinner is stopped, so it does not keep spinning with no
            // request pending.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Runs a reload that an account event deferred.
     */
    public final void refreshIfNeeded() {
        if (needsRefresh) {
            onRefresh();
        }
    }

    @Override
    public final void onRefresh() {
        // Logged-out users get no request: paging is turned off and any spinner is stopped.
        if (!UserManager.isLogin()) {
            if (adapter != null) {
                adapter.setHasMore(false);
            }

            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }

        // The detail request is tried on every refresh, apart from the list request below.
        requestUserDetail();
        try {
            if (listRequest == null) {
                // The endpoint follows currentTab when the request is built, and start comes from
                // the refresh layout's paging position, so the same method serves first loads and
                // onLoadMore.
                String path = currentTab == 0 ? "user/mylist" : "user/collectlist";
                listRequest = new ApiRequest(0, path,
                        new MyListCallback(this));
                listRequest.addParam("start", String.valueOf(refreshLayout.getStart()));
                listRequest.addParam("userid", UserManager.getUserId());
                refreshLayout.setRefreshing(true);
                listRequest.send();
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A deferred account change is applied on resume: the header and grid are rebuilt, both
        // caches cleared and the list reloaded.
        if (needsRefresh) {
            refreshLayout.showLoadError();
            bindLoginHeader();
            setupRefreshLayout();
            resetTabState();
            onRefresh();
            needsRefresh = false;
            adapter.notifyDataSetChanged();
        }

        // Leaves the player bus on resume; openPlayer registers on it again.
        if (EventBusHolder.getInstance().getPlayerBus().isRegistered(this)) {
            EventBusHolder.getInstance().getPlayerBus().unregister(this);
        }
    }

    @Override
    public final void onLoadMore() {
        // Shows the adapter's progress footer, then reuses onRefresh, which reads the next start
        // from the refresh layout.
        adapter.setShowProgress(true);
        onRefresh();
    }

    /**
     * tabIndex names the tab being left: 0 selects the liked tab (currentTab 1), and any other
     * value selects own videos, as in the product_tv case, which passes 1 to reach currentTab 0.
     */
    private void switchTab(int tabIndex, boolean showEmptyView) {
        refreshLayout.reload(new boolean[]{showEmptyView});

        if (UserManager.isLogin()) {
            if (tabIndex == 0) {
                currentTab = 1;
                loginHeaderBinding.likeTv.setBackgroundColor(
                        getResources().getColor(R.color.mine_tab_color));
                loginHeaderBinding.likeTv
                        .setTextColor(getResources().getColor(R.color.common_light_text_color));
                loginHeaderBinding.productTv.setBackgroundColor(getResources().getColor(R.color.white));
                loginHeaderBinding.productTv
                        .setTextColor(getResources().getColor(R.color.common_text_color));
            } else {
                currentTab = 0;
                loginHeaderBinding.likeTv.setBackgroundColor(getResources().getColor(R.color.white));
                loginHeaderBinding.likeTv.setTextColor(getResources().getColor(R.color.common_text_color));
                loginHeaderBinding.productTv.setBackgroundColor(
                        getResources().getColor(R.color.mine_tab_color));
                loginHeaderBinding.productTv.setTextColor(
                        getResources().getColor(R.color.common_light_text_color));
            }
        } else {
            // Logged out, currentTab simply toggles and no header is recoloured.
            if (currentTab == 0) {
                currentTab = 1;
            } else {
                currentTab = 0;
            }
        }
    }

    /**
     * Clears both caches and recolours the labels for currentTab without changing it; the
     * logged-in header must be bound.
     */
    private void resetTabState() {
        myList = null;
        likeList = null;

        if (currentTab == 1) {
            loginHeaderBinding.likeTv.setBackgroundColor(getResources().getColor(R.color.mine_tab_color));
            loginHeaderBinding.likeTv
                    .setTextColor(getResources().getColor(R.color.common_light_text_color));
            loginHeaderBinding.productTv.setBackgroundColor(getResources().getColor(R.color.white));
            loginHeaderBinding.productTv.setTextColor(getResources().getColor(R.color.common_text_color));
        } else {
            loginHeaderBinding.likeTv.setBackgroundColor(getResources().getColor(R.color.white));
            loginHeaderBinding.likeTv.setTextColor(getResources().getColor(R.color.common_text_color));
            loginHeaderBinding.productTv.setBackgroundColor(
                    getResources().getColor(R.color.mine_tab_color));
            loginHeaderBinding.productTv
                    .setTextColor(getResources().getColor(R.color.common_light_text_color));
        }

        refreshLayout.reload(new boolean[]{true});
    }

    @Override
    public final void openPlayer(ArrayList videos, int position) {
        Intent intent = new Intent(context, PlayerActivity.class);
        videos.get(position);
        // The list and position travel through SharedDataStore instead of the intent, along with
        // the tab's label string as the source.
        SharedDataStore.getInstance().put(PlayerActivity.EXTRA_DATA, videos);
        SharedDataStore.getInstance().put(PlayerActivity.EXTRA_POSITION, Integer.valueOf(position));
        SharedDataStore.getInstance()
                .put(PlayerActivity.EXTRA_DATA_FROM,
                        getString(currentTab == 0 ? R.string.product_mine : R.string.like));

        if (currentTab == 0) {
            // Only own videos open with EXTRA_IS_DETAIL_BACK set to true.
            intent.putExtra(PlayerActivity.EXTRA_IS_DETAIL_BACK, true);
        } else {
            intent.putExtra(PlayerActivity.EXTRA_IS_DETAIL_BACK, false);
        }

        startActivityForResult(intent, 101);

        // Registering on the player bus lets DataBean events posted there reach
        // onEventMainThread(DataBean).
        if (!EventBusHolder.getInstance().getPlayerBus().isRegistered(this)) {
            EventBusHolder.getInstance().getPlayerBus().register(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                startActivity(new Intent(context, LoginActivity.class));
                break;

            // The empty view rebuilds with the logged-in header whatever the login state;
            // onRefresh then returns early for logged-out users.
            case R.id.empty_view:
                bindLoginHeader();
                setupRefreshLayout();
                onRefresh();
                break;

            case R.id.iv_face:
                String avatar = UserManager.getUser().avatar;
                UserFaceActivity.start(getActivity(), avatar);
                break;

            case R.id.tv_setting:
                startActivity(new Intent(context, CameraSettingActivity.class));
                break;

            case R.id.tv_edit:
                Intent intent = new Intent(context, SetProfileActivity.class);
                intent.putExtra(SetProfileActivity.EXTRA_TYPE, SetProfileActivity.TYPE_FINISH);
                startActivityForResult(intent, 100);
                EventTracker.onEvent("usercenter_editinfo");
                break;

            case R.id.following_tv:
            case R.id.following_title:
                // For logged-out users, taps on the following, follower, praise, product and like
                // labels start login instead.
                if (!UserManager.isLogin()) {
                    AccountManager.getInstance();
                    AccountManager.login((Context) getActivity());
                    break;
                }
                intent = new Intent(context, UserFollowlingsActivity.class);
                intent.putExtra("USER_ID", UserManager.getUserId());
                startActivity(intent);
                EventTracker.onEvent("usercenter_focus_view");
                break;

            case R.id.follower_tv:
            case R.id.follower_title:
                if (!UserManager.isLogin()) {
                    AccountManager.getInstance();
                    AccountManager.login((Context) getActivity());
                    break;
                }
                intent = new Intent(context, UserFollowerActivity.class);
                intent.putExtra("USER_ID", UserManager.getUserId());
                startActivity(intent);
                EventTracker.onEvent("usercenter_follower_view");
                break;

            case R.id.paraises_tv:
            case R.id.paraises_title:
                if (!UserManager.isLogin()) {
                    AccountManager.getInstance();
                    AccountManager.login((Context) getActivity());
                    break;
                }
                intent = new Intent(context, UserPraisesActivity.class);
                intent.putExtra("USER_ID", UserManager.getUserId());
                startActivity(intent);
                EventTracker.onEvent("usercenter_getagree_view");
                break;

            case R.id.product_tv:
                if (!UserManager.isLogin()) {
                    AccountManager.getInstance();
                    AccountManager.login((Context) getActivity());
                    break;
                }
                // A tap on the tab already shown does nothing. Otherwise a cached list is shown
                // directly, an empty cached list shows the empty layout, and with no cache the tab
                // is switched with an empty view and loaded.
                if (currentTab == 1) {
                    if (myList != null) {
                        switchTab(1, false);
                        if (myList.list.size() == 0) {
                            adapter.setEmptyView(
                                    LayoutInflater.from(context)
                                            .inflate(R.layout.item_empty_my, refreshLayout, false));
                        } else {
                            // The cached list takes the refresh layout's current start before it
                            // is handed back to the layout.
                            myList.start = refreshLayout.getStart();
                            refreshLayout.setHomeItems(myList);
                        }
                    } else {
                        switchTab(1, true);
                        onRefresh();
                    }
                }
                break;

            case R.id.like_tv:
                if (!UserManager.isLogin()) {
                    AccountManager.getInstance();
                    AccountManager.login((Context) getActivity());
                    break;
                }
                if (currentTab == 0) {
                    // Unlike the product case, this branch also needs likeList.list to be
                    // non-null.
                    if (likeList != null && likeList.list != null) {
                        switchTab(0, false);
                        if (likeList.list.size() == 0) {

                            adapter.setEmptyView(LayoutInflater.from(context)
                                    .inflate(R.layout.item_empty_like, refreshLayout, false), getString(R.string.u_not_have_liked_video));
                        } else {
                            likeList.start = refreshLayout.getStart();
                            refreshLayout.setHomeItems(likeList);
                        }
                    } else {
                        switchTab(0, true);
                        onRefresh();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Only a successful return from profile editing (request 100) with a result intent reloads
        // the user detail; request 101 from the player is not handled here.
        if (requestCode == 100 && resultIntent != null && resultCode == Activity.RESULT_OK) {
            requestUserDetail();
        }
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both buses are left here, since onCreateView and openPlayer may have registered on them.
        if (EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().unregister(this);
        }

        if (EventBusHolder.getInstance().getPlayerBus().isRegistered(this)) {
            EventBusHolder.getInstance().getPlayerBus().unregister(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public final void onLoginSuccess() {
        if (!isDetached()) {
            bindLoginHeader();
            setupRefreshLayout();
            onRefresh();
        }
    }

    @Override
    public final void onLogout() {
        // Caches are cleared even when detached; the header and grid are rebuilt for the
        // logged-out state only while attached.
        myList = null;
        likeList = null;
        if (!isDetached()) {
            bindNoLoginHeader();
            setupRefreshLayout();
        }
    }
}
