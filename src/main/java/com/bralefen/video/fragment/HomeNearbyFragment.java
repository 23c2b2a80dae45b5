/*
 * Shows the nearby tab of the home screen as a three-column staggered grid, loaded page by page
 * from the "home/nearby" endpoint. The base tab fragment builds the screen through createView and
 * setupList, takes getRequestPath and getRequestParams for each request, and hands every reply to
 * onListLoaded. The shared start field is the paging cursor: at zero or below a reply replaces the
 * grid, above zero it is appended, and the reply's own start becomes the next cursor. Load errors
 * reach the base class only while the grid has no items.
 */
package com.bralefen.video.fragment;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralefen.camera.stats.EventTracker;
import com.bralefen.common.PrefStore;
import com.bralefen.effvideo.permission.status.AdLoader;
import com.bralefen.effvideo.permission.status.LocationProvider;
import com.bralefen.video.databinding.BindHomeNearbyAdapter;
import com.bralefen.video.manager.LocationManager;
import com.bralefen.video.model.HomeItemList;
import com.bralefen.video.utils.MyItemAnimator;
import com.bralefen.video.widget.HujiaoStaggeredLayoutManager;
import com.velbevik.show.R;

import java.util.HashMap;
import java.util.Map;

public class HomeNearbyFragment extends BaseHomeTabFragment {

    @Override
    protected final void setupList(View view) {
        super.setupList(view);
        // Three spans with vertical scrolling; the adapter receives this fragment as its second
        // argument.
        layoutManager = new HujiaoStaggeredLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BindHomeNearbyAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new MyItemAnimator());
    }

    @Override
    protected final View createView(LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.fragment_nearby, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, a preference flag is set, the location is requested
        // again, and the location permission status is logged as an event; hiding the tab does
        // nothing.
        if (isVisibleToUser) {
            LocationManager locationManager = LocationManager.getInstance();
            PrefStore.putBoolean("sp_key_switched_2_shike", true);
            locationManager.requestLocation();
            EventTracker.onEvent("perm_location_status",
                    AdLoader.toStatusString(LocationProvider.getInstance().checkPermission(19)));
        }
    }

    @Override
    protected final boolean isEmpty() {
        return isAdapterEmpty();
    }

    @Override
    protected final String getRequestPath() {
        return "home/nearby";
    }

    @Override
    protected final Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        try {
            // start is sent as it stands; zero or below makes onListLoaded replace the grid.
            params.put("start", String.valueOf(start));
        } catch (Exception e) {
        }
        return params;
    }

    @Override
    protected final void onListLoaded(HomeItemList itemList, boolean resume) {
        // If no adapter exists yet, one is created and attached before the reply is applied.
        if (adapter == null) {
            adapter = new BindHomeNearbyAdapter(getActivity(), this);
            recyclerView.setAdapter(adapter);
        }

        // A null or empty reply goes to onLoadError, which ignores it unless the grid is empty;
        // start keeps its value, so the next request asks for the same page.
        if (itemList == null || itemList.list == null || itemList.list.isEmpty()) {
            onLoadError();
        } else {
            // Example: with start 0, a reply of 30 items replaces the grid; if that reply's start
            // is 30, the next reply is appended. The cursor comes from the reply, not from the
            // adapter size.
            if (start <= 0) {
                adapter.setItems(itemList.list);
            } else {
                adapter.appendItems(itemList.list);
            }
            start = itemList.start;
        }
    }

    private boolean isAdapterEmpty() {
        return adapter == null || adapter.getItemCount() == 0;
    }

    @Override
    public final void onLoadError() {
        // Errors on a grid that already shows items are dropped, so the items on screen stay.
        boolean isEmpty = false;
        if (adapter == null || adapter.getItemCount() == 0) {
            isEmpty = true;
        }
        if (isEmpty) {
            super.onLoadError();
        }
    }

}
