/*
 * Builds a horizontally scrolling list of filter choices and reports the user's pick through
 * EventBus. The constructor first builds one item per filter name, preselecting the filter that
 * ActionManager already holds, and then builds the RecyclerView and adapter around that same list.
 * A tap marks exactly one item selected, redraws the list and posts a FilterSelectedEvent carrying
 * that item's asset name.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.adapter.FilterAdapter;
import com.qihoo.videoeditor.adapter.ItemClickListener;
import com.qihoo.videoeditor.event.FilterSelectedEvent;
import com.qihoo.videoeditor.data.FilterActionData;
import com.qihoo.videoeditor.data.FilterViewDataItem;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilterControlView extends FrameLayout
        implements ItemClickListener {

    /**
     * Receives mData itself, so the selection flags set in onItemClick are what it draws.
     */
    private FilterAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private List<FilterViewDataItem> mData;

    /**
     * Parallel to sAssetFilterFileNames and sPreviewResIds: entry i of each of the three 20-entry
     * arrays describes the same filter.
     */
    private static String[] sPreviewColorList = {
            "#B7B7B7", "#FFC0A5", "#B3CBE8", "#EF4C4C", "#7D93D8", "#FFB9D2", "#E05086",
            "#E29994", "#EF8401", "#8BBF9F", "#2BBACF", "#FFB9D2", "#58DEE0", "#52CCBF",
            "#FFAE95", "#2A84C8", "#881212", "#FF6BB1", "#E7BC77", "#646879"};

    private static String[] sAssetFilterFileNames = {
            "mlp_normal",
            "mlp_nature",
            "mlp_clean",
            "mlp_vivid",
            "mlp_fresh",
            "mlp_sweety",
            "mlp_rosy",
            "mlp_lolita",
            "mlp_sunset",
            "mlp_grass",
            "mlp_coral",
            "mlp_pink",
            "mlp_urban",
            "mlp_crisp",
            "ext_mlp_valencia_ve",
            "mlp_beach",
            "mlp_vintage",
            "ext_mlp_brannan_ve",
            "ext_mlp_walden_ve",
            "ext_mlp_inkwell_ve"
    };

    private static int[] sPreviewResIds = {
            R.drawable.mlp_normal_icon,
            R.drawable.mlp_nature_icon,
            R.drawable.mlp_clean_icon,
            R.drawable.mlp_vivid_icon,
            R.drawable.mlp_fresh_icon,
            R.drawable.mlp_sweety_icon,
            R.drawable.mlp_rosy_icon,
            R.drawable.mlp_lolita_icon,
            R.drawable.mlp_sunset_icon,
            R.drawable.mlp_grass_icon,
            R.drawable.mlp_coral_icon,
            R.drawable.mlp_pink_icon,
            R.drawable.mlp_urban_icon,
            R.drawable.mlp_crisp_icon,
            R.drawable.ext_mlp_valencia_icon,
            R.drawable.mlp_beach_icon,
            R.drawable.mlp_vintage_icon,
            R.drawable.ext_mlp_brannan_icon,
            R.drawable.ext_mlp_walden_icon,
            R.drawable.ext_mlp_inkwell_icon
    };

    /**
     * initData must run before initView, because the adapter is built from mData and would
     * otherwise receive null.
     */
    public FilterControlView(Context context) {
        super(context);
        initData();
        initView();
    }

    @Override
    public void onItemClick(View v, int postion) {
        // A position outside the list is ignored, so no flag changes and no event is posted.
        if (mData != null && postion < mData.size() && postion >= 0) {
            // Clearing every flag first keeps a single selection, even if the earlier choice was
            // not the one preselected in initData.
            for (FilterViewDataItem dataItem : mData) {
                dataItem.mIsSelected = false;
            }
            mData.get(postion).mIsSelected = true;
            // A full refresh is used because the previously selected row could be anywhere in the
            // list.
            mAdapter.notifyDataSetChanged();

            // Listeners receive the asset file name, not the display name from filter_names.
            FilterSelectedEvent event = new FilterSelectedEvent(mData.get(postion).mAssetName);
            EventBus.getDefault().post(event);
        }
    }

    private void initView() {
        // Inflated without a parent and attached at the end of initView via addView.
        View containerLayout = View.inflate(getContext(), R.layout.view_filter_control, null);
        mAdapter = new FilterAdapter(getContext(), mData);
        mAdapter.setOnItemClickListener(this);

        mRecyclerView = (RecyclerView) containerLayout.findViewById(R.id.list_filter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(mAdapter);

        addView(containerLayout);
    }

    private void initData() {
        mData = new ArrayList<>();
        // Preselect the filter already applied, or the first one by default
        String assetName = sAssetFilterFileNames[0];
        // For example, an applied Filter action naming "mlp_vivid" selects index 3; without one,
        // index 0 ("mlp_normal") is selected.
        if (ActionManager.getInstance().hasAction(ActionType.Filter)) {
            assetName = ((FilterActionData) ActionManager.getInstance().getAction(ActionType.Filter).getData()).getAssetName();
        }
        // The loop indexes the three static arrays by this array's positions, so filter_names may
        // hold at most 20 entries, and entry i must name filter i.
        String[] filterNames = getContext().getResources().getStringArray(R.array.filter_names);
        for (int i = 0; i < filterNames.length; ++i) {
            FilterViewDataItem item = new FilterViewDataItem();
            item.mIsSelected = TextUtils.equals(assetName, sAssetFilterFileNames[i]);
            item.mFilterName = filterNames[i];
            item.mAssetName = sAssetFilterFileNames[i];
            // Color.parseColor throws IllegalArgumentException on a malformed string.
            item.mColor = Color.parseColor(sPreviewColorList[i]);
            item.mResId = sPreviewResIds[i];
            mData.add(item);
        }
    }

}
