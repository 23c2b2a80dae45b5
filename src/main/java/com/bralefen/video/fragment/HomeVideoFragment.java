/*
 * Shows the main video tab as a two-column staggered grid, loaded page by page from the
 * "home/list" endpoint, with a banner taken from the first page. The base tab fragment builds the
 * view through createView and setupList, asks getRequestPath and getRequestParams for each
 * request, and passes the reply to onListLoaded. Paging uses three pieces of state: start, which
 * is the adapter's item count after each non-empty reply, and lastVid and lastTime, which are
 * copied from every non-null reply and sent back with the next request. After each reply the
 * footer is refreshed and VideoListManager is told that the list changed.
 */
package com.bralefen.video.fragment;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.video.databinding.BindHomeVideoAdapter;
import com.bralefen.video.manager.VideoListManager;
import com.bralefen.video.model.HomeItemList;
import com.bralefen.video.utils.MessageUtils;
import com.bralefen.video.widget.HujiaoStaggeredLayoutManager;
import com.velbevik.show.R;

import java.util.HashMap;
import java.util.Map;

public class HomeVideoFragment extends BaseHomeTabFragment {

    /**
     * Values from the last reply, sent back as vid and time; zero means none has arrived yet, and
     * getRequestParams then replaces it.
     */
    public int lastVid;
    public long lastTime;

    @Override
    protected final View createView(LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    protected final void setupList(View view) {
        super.setupList(view);
        layoutManager = new HujiaoStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BindHomeVideoAdapter(getActivity(), this, true);
        adapter.setTag(getString(R.string.time));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onLoadError() {
        boolean isEmpty = false;
        // An adapter in normal mode that holds exactly one item is treated like an empty one and
        // gets the base error handling.
        if (adapter == null || adapter.getItemCount() == 0 || (adapter != null && adapter.mode == adapter.TYPE_NORMAL
                && adapter.getItemCount() == 1)) {
            isEmpty = true;
        }
        if (isEmpty) {
            super.onLoadError();
        } else {
            // With videos on screen, an error only ends the loading state and shows a network
            // toast, so the loaded videos remain.
            if (adapter != null) {
                adapter.setLoading(false);
            }
            MessageUtils.showToast(getResources().getString(R.string.network_unKnow));
        }
    }

    @Override
    protected final void onListLoaded(HomeItemList itemList, boolean resume) {
        if (adapter == null) {
            adapter = new BindHomeVideoAdapter(getActivity(), this, true);
            recyclerView.setAdapter(adapter);
        }

        if (itemList == null || itemList.list == null || itemList.list.isEmpty()) {
            if (adapter != null && adapter.getItemCount() > 0) {
                // an empty later page is the end of the list: the videos shown stay
                if (start <= 0) {
                    // An empty reply to a first-page request clears the old videos instead.
                    adapter.clear();
                }
            } else {
                // With nothing shown, an empty reply goes to onLoadError, which then falls through
                // to the base handler.
                onLoadError();
            }
        } else {
            if (start <= 0) {
                // the first page carries the banner shown above the list
                VideoListManager.getInstance().setBanner(itemList.banner);
                ((BindHomeVideoAdapter) adapter).updateBanner();
                adapter.setItems(itemList.list);
            } else {
                adapter.appendItems(itemList.list);
            }
            // The cursor is the number of items held after the merge: 20 shown plus 20 appended
            // gives start 40.
            start = adapter.items.size();
        }

        // vid and time are kept even from a reply with no items, as long as the reply itself is
        // not null.
        if (itemList != null) {
            this.lastVid = itemList.vid;
            this.lastTime = itemList.time;
        }

        if (adapter != null && adapter instanceof BindHomeVideoAdapter) {
            ((BindHomeVideoAdapter) adapter).updateFootView();
        }
        VideoListManager.getInstance().onListUpdated();
    }

    @Override
    protected final boolean isEmpty() {
        // Empty only with no adapter or zero items; unlike onLoadError, a single item counts as
        // not empty here.
        return !(adapter != null && adapter.getItemCount() != 0);
    }

    @Override
    protected final String getRequestPath() {
        return "home/list";
    }

    @Override
    protected final Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("start", String.valueOf(start));
            // Before any reply, vid defaults to 1 and time to the current Unix time in seconds.
            // The defaults are stored in the fields, so later requests reuse them until a reply
            // overwrites them.
            if (this.lastVid == 0) {
                this.lastVid = 1;
            }
            if (this.lastTime == 0) {
                this.lastTime = System.currentTimeMillis() / 1000;
            }
            params.put("time", String.valueOf(this.lastTime));
            params.put("vid", String.valueOf(this.lastVid));
        } catch (Exception e) {
        }
        return params;
    }
}
