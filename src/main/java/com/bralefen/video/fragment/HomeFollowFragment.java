/*
 * Runs the follow tab of the home screen on the shared list loading of BaseHomeTabFragment, which
 * requests home/follow with the paging start given by getRequestParams. onListLoaded picks a mode
 * for each response. If the response has videos, they go into a two-column staggered grid of
 * BindHomeVideoAdapter and are appended when paging. If it has only recommended users,
 * showFollowList swaps in a linear list of BindHomeFollowAdapter and a follow bar. followedIds
 * holds the recommended users picked for following; it starts with all of them, changes through
 * the FollowCallback methods, and the follow button sends it in one follow/add request.
 */
package com.bralefen.video.fragment;

import android.graphics.Color;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralefen.usersdk.user.UserManager;
import com.bralefen.utils.NetworkUtils;
import com.bralefen.video.application.OneApp;
import com.bralefen.video.databinding.BindHomeFollowAdapter;
import com.bralefen.video.databinding.BindHomeVideoAdapter;
import com.bralefen.video.databinding.FollowCallback;
import com.bralefen.video.manager.AccountManager;
import com.bralefen.video.model.FollowList;
import com.bralefen.video.model.HomeItemList;
import com.bralefen.video.net.ApiRequest;
import com.bralefen.video.utils.MessageUtils;
import com.bralefen.video.widget.HujiaoStaggeredLayoutManager;
import com.bralefen.video.widget.LinearLayoutMWrapper;
import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeFollowFragment extends BaseHomeTabFragment implements FollowCallback{

    private BindHomeFollowAdapter followAdapter;

    private View followLayout;

    private TextView infoText;

    private TextView followButton;

    /**
     * Ids of the recommended users currently selected. Its size drives the follow button, and its
     * string form is sent as fids.
     */
    FollowList followedIds;

    @Override
    protected final void setupList(View view) {
        super.setupList(view);
        // A new two-column vertical staggered grid replaces whatever layout manager the base set
        // up. Span assignments are invalidated before the manager is attached.
        layoutManager = new HujiaoStaggeredLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
        recyclerView.setLayoutManager(layoutManager);

        followLayout = view.findViewById(R.id.follow_layout);
        infoText = (TextView) view.findViewById(R.id.tv_info);
        followButton = (TextView) view.findViewById(R.id.follow_layout).findViewById(R.id.btn_follow);
        followButton.setOnClickListener(this);

        followedIds = new FollowList();
    }

    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_follow, container,
                false);
    }

    @Override
    protected final String getRequestPath() {
        return "home/follow";
    }

    @Override
    protected final void onListLoaded(HomeItemList list, boolean cache) {
        if (list == null) {
            onLoadError();
        } else if (list.list != null && !list.list.isEmpty()) {
            // Appends only for a follow-up page, when the adapter already has rows and start is
            // past 0. With start at 0 or no rows shown, showFollowList rebuilds the list instead.
            if (adapter != null && adapter.getItemCount() > 0 && this.start > 0) {
                adapter.appendItems(list.list);
            } else {
                showFollowList(list, cache);
            }
            // Stores the server's next offset, which getRequestParams sends with the following
            // request.
            this.start = list.start;
        } else if (list.focus != null && !list.focus.isEmpty()) {
            // No videos came back but there are recommended users, so the recommendation list is
            // shown.
            showFollowList(list, cache);
        } else if (adapter != null && adapter.getItemCount() > 0) {
            adapter.isHasMore();
        } else {
            // Nothing usable arrived and nothing is shown, so this counts as a failed load.
            onLoadError();
        }
    }

    @Override
    public final void onLoadError() {

        // Falls back to the base error handling only when neither the video adapter nor the
        // recommendation adapter shows anything. Otherwise the content stays and a toast reports
        // the network problem.
        boolean error = adapter == null || adapter.getItemCount() == 0;
        error &= followAdapter == null || followAdapter.getItemCount() == 0;
        if (error) {
            super.onLoadError();
        } else {
            if (adapter != null) {
                adapter.setLoading(false);
            }
            MessageUtils.show(getResources().getString(R.string.network_unKnow));
        }
    }

    /**
     * Switches the list between its two modes. If there are videos, it clears the selection,
     * enables pull-to-refresh, hides the follow bar and installs a new grid with a new
     * BindHomeVideoAdapter. If there are none, it shows the recommendations with the follow bar,
     * but only when nothing is selected and the data is not from cache.
     */
    private void showFollowList(HomeItemList list, boolean cache) {

        try {
            if (list.list != null && !list.list.isEmpty()) {
                if (followedIds != null) {
                    followedIds.clear();
                }

                refreshLayout.setEnabled(true);
                followLayout.setVisibility(View.GONE);
                recyclerView.setEmptyMode(false);
                layoutManager = new HujiaoStaggeredLayoutManager(2,
                        StaggeredGridLayoutManager.VERTICAL);
                ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
                recyclerView.setLayoutManager(layoutManager);

                adapter = new BindHomeVideoAdapter(getActivity(), this, false);
                adapter.setItems(list.list);
                adapter.setTag(getString(R.string.follow));
                recyclerView.setAdapter(adapter);
            } else {
                // Because the selection starts with every recommended user, a later fresh load
                // with recommendations leaves the current list in place, unless the user has
                // deselected everyone.
                if (followedIds.isEmpty() && !cache) {
                    if (adapter != null) {
                        adapter.clear();
                    }

                    refreshLayout.setEnabled(false);
                    followLayout.setVisibility(View.VISIBLE);
                    recyclerView.setEmptyMode(true);
                    layoutManager = new LinearLayoutMWrapper(getActivity());
                    recyclerView.setLayoutManager(layoutManager);

                    followAdapter = new BindHomeFollowAdapter(
                            OneApp.getAppContext());
                    followAdapter.setOnItemClickListener(this);
                    followAdapter.setItems(list.focus);
                    recyclerView.setAdapter(followAdapter);
                    // Every recommended user starts selected, so with three recommendations the
                    // button reads the follow text plus "(3)" and is enabled.
                    ArrayList<HomeItemList.RecommendUser> ru = list.focus;
                    followedIds.clear();
                    for(int i = 0;i<ru.size();i++)
                        followedIds.add(ru.get(i).userid);
                    updateFollowButton();
                    // For signed-out users, the info text is recoloured from index 9 to its end
                    // and gets a LoginClickListener. If the string is shorter than 9 characters,
                    // setSpan throws and the catch below absorbs it.
                    if (!UserManager.isLogin()) {
                        SpannableString spannableStr = new SpannableString(
                                getString(R.string.login_2_view_followed_videos));
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                                Color.parseColor("#FFEA5A"));
                        spannableStr.setSpan(foregroundColorSpan, 9,
                                spannableStr.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        infoText.setText(spannableStr);
                        infoText.setOnClickListener(new LoginClickListener(this));
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected final boolean isEmpty() {
        // The tab counts as empty only when both adapters are missing or have no rows.
        boolean empty = (adapter==null)||adapter.getItemCount()==0;
        empty &=(followAdapter==null)||(followAdapter.getItemCount()==0);
        return empty;
    }

    /**
     * Called back as the user toggles a recommended user. The button's text and enabled state
     * follow the new count.
     */
    @Override
    public final void addFollowed(String userID) {
        followedIds.add(userID);
        updateFollowButton();
    }

    @Override
    public final void removeFollowed(String userID) {
        followedIds.remove(userID);
        updateFollowButton();
    }
    /**
     * With a selection, the button shows the count and is enabled; two ids give the follow text
     * plus "(2)". With no selection it shows the plain text, disabled and white.
     */
    private void updateFollowButton()
    {
        if(followedIds.getSize()>0){

            followButton.setText(getString(R.string.follow)+"("+followedIds.getSize()+")");
            followButton.setEnabled(true);

            followButton.setTextColor(getResources().getColor(R.color.normal_text));

        }
        else {
            followButton.setText(getString(R.string.follow));
            followButton.setEnabled(false);
            followButton.setTextColor(getResources().getColor(R.color.white));
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()) {
            case R.id.btn_follow:{
                // Following needs a signed-in user. Otherwise the login flow starts and nothing is
                // sent.
                if(UserManager.isLogin()){
                    try {
                        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                            if (refreshLayout.isRefreshing()){
                                refreshLayout.setRefreshing(false);
                            }
                            MessageUtils.show(getResources().getString(R.string.music_download_net_error));
                            return;
                        }
                        // A request is only sent while no followRequest is held, so repeated taps
                        // do not start a second one. The refresh spinner is turned on to show
                        // progress.
                        if (followRequest == null) {
                            followRequest = new ApiRequest<>(0, "follow/add",
                                    new FollowAddCallback(this));
                            refreshLayout.setEnabled(true);
                            refreshLayout.setRefreshing(true);
                            followRequest.addParam("fids", followedIds.toString());
                            followRequest.execute();
                        }
                    }catch (Exception e) {
                        // On failure the spinner stops and the list leaves empty mode.
                        e.printStackTrace();
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);
                        if (recyclerView.isEmptyMode())
                            recyclerView.setEmptyMode(false);
                    }
                }
                else {
                    AccountManager.getInstance()
                            .login(getActivity());
                }
                break;
            }
        }
    }

    @Override
    protected final Map<String, String> getRequestParams() {
        // Only start is sent, as a decimal string, so 20 becomes "20".
        Map<String, String> params = new HashMap<String,String>();
        try {
            params.put("start", String.valueOf(start));
        } catch (Exception e){}
        return params;
    }

}
