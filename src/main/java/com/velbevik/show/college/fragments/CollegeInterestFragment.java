/*
 * Fragment for the interest page. onCreateView inflates the layout, builds a fresh image cache and
 * banner view, wires the six channel entries, and sends a banner request with flag 2 when the
 * network is up. Replies reach onRequestResult, which posts them to the UI thread as either a
 * banner task or a group task. A banner click looks the banner up in banners by position and
 * either starts a download task or opens the URL in WebActivity. onDestroy releases the cache and
 * stops the banner scroll.
 */
package com.velbevik.show.college.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.college.CollegeArticleListActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.BannerParam;
import com.velbevik.show.server.data.BannerRes;
import com.velbevik.show.server.data.GroupInfo;
import com.velbevik.show.server.data.GroupListRes;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.CollegeBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The interest groups page: the group banners and the entries of the six channels (makeup, hair,
 * skin, body, show bar, talk), each opening its group's posts; groups the server lists are added
 * below them.
 */
public class CollegeInterestFragment extends Fragment implements RPCClient.OnRequestListener,
        CollegeBannerView.onBannerClickListener {

    /**
     * Type values compared with BannerInfo.getType in onBannerClick; a banner of any other type is
     * ignored.
     */
    private static final int BANNER_TYPE_APP = 0x1;
    private static final int BANNER_TYPE_WEB = 0x2;

    /**
     * Indexed by onBannerClick with the clicked position; it starts empty, so clicks made before
     * any banners are stored do nothing.
     */
    final List<BannerInfo> banners = new ArrayList<BannerInfo>();
    /**
     * The banner view added to banner_layout; each call to onCreateView replaces it with a new
     * one.
     */
    CollegeBannerView bannerAdapter;

    private View rootView;
    private LinearLayout groupLayout;
    private RemoteImageCache imageCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.college_interest_fragment, container, false);
        // onCreateView can run again for the same fragment, so the previous cache is released and
        // the previous banner's scroll stopped before new ones replace them.
        if (imageCache != null) {
            imageCache.release();
        }
        if (bannerAdapter != null) {
            bannerAdapter.stopScroll();
        }
        imageCache = new RemoteImageCache(getActivity(), 5, Common.SERVER_DIR, 10);
        bannerAdapter = new CollegeBannerView(getActivity());
        bannerAdapter.setRemoteImageCache(imageCache);
        bannerAdapter.setOnBannerClickListener(this);
        ((ViewGroup) rootView.findViewById(R.id.banner_layout)).addView(bannerAdapter);
        rootView.findViewById(R.id.interest_makeup).setOnClickListener(new CollegeInterestMakeupClick(this));
        rootView.findViewById(R.id.interest_hair).setOnClickListener(new CollegeInterestHairClick(this));
        rootView.findViewById(R.id.interest_skin).setOnClickListener(new CollegeInterestSkinClick(this));
        rootView.findViewById(R.id.interest_body).setOnClickListener(new CollegeInterestBodyClick(this));
        rootView.findViewById(R.id.interest_show).setOnClickListener(new CollegeInterestShowClick(this));
        rootView.findViewById(R.id.interest_talk).setOnClickListener(new CollegeInterestTalkClick(this));
        groupLayout = (LinearLayout) rootView.findViewById(R.id.group_layout);
        // With no network, no banner request is sent and the banner view stays empty; this is the
        // only request this method sends.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            BannerParam param = new BannerParam(getActivity());
            param.setFlag(2);
            RPCClient.getInstance().sendRequest(param, this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (imageCache != null) {
            imageCache.release();
        }
        if (bannerAdapter != null) {
            bannerAdapter.stopScroll();
        }
        super.onDestroy();
    }

    /** Adds an entry for each group; it opens the group's posts. */
    final void showGroups(List<GroupInfo> groups) {
        // Old entries are removed first, so a second call replaces the list instead of appending
        // to it; an empty list leaves no entries.
        groupLayout.removeAllViews();
        for (final GroupInfo group : groups) {
            TextView entry = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.college_interest_group_item, groupLayout, false);
            entry.setText(group.getName());
            // Each listener captures its own group, so every entry opens its own gid.
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CollegeArticleListActivity.class);
                    intent.putExtra("extra_college_gid", group.getGid());
                    // The call goes through the host activity, so request code 2325 returns to the
                    // activity's onActivityResult, not to this fragment.
                    getActivity().startActivityForResult(intent, 2325);
                }
            });
            groupLayout.addView(entry);
        }
    }

    @Override
    public void onRequestResult(int result, int requestCode, int requestId, Object response) {
        Activity activity = getActivity();
        // A reply can arrive after the fragment is detached; with no activity, the reply is
        // dropped.
        if (activity == null) {
            return;
        }
        // Request code 326 or a BannerRes goes to the banner task even when the reply is null or
        // of another type; a GroupListRes goes to the group task; anything else is ignored.
        if (requestCode == 326 || response instanceof BannerRes) {
            activity.runOnUiThread(new CollegeInterestBannerTask(this, result, response));
        } else if (response instanceof GroupListRes) {
            activity.runOnUiThread(new CollegeInterestGroupTask(this, result, response));
        }
    }

    @Override
    public void onBannerClick(int position) {
        // An out-of-range position, a null banner or an empty URL each do nothing.
        if (position < 0 || position >= banners.size()) {
            return;
        }
        BannerInfo banner = banners.get(position);
        if (banner == null || TextUtils.isEmpty(banner.getUrl())) {
            return;
        }
        if (banner.getType() == BANNER_TYPE_APP) {
            // An app banner passes its URL to a download task; a web banner opens in WebActivity
            // with need_post set, and result code 280 comes back to this fragment.
            new CollegeInterestDownloadTask(this, banner.getUrl()).execute();
        } else if (banner.getType() == BANNER_TYPE_WEB) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", banner.getUrl());
            intent.putExtra("need_post", true);
            startActivityForResult(intent, 280);
        }
    }
}
