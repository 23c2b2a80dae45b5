/*
 * Lists filters from a caller-owned list in a RecyclerView, with each row built in code as a 64 dp
 * preview image above the filter's name. Binding reads mIsSelected and mColor from each item to
 * frame and tint the selected one. A click reports the holder's current adapter position to the
 * optional ItemClickListener.
 */
package com.qihoo.videoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.videoeditor.data.FilterViewDataItem;

import java.util.List;

/**
 * The filter list: each filter's preview picture over its name; the selected one is framed in the
 * filter's colour.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    private final Context mContext;
    private final List<FilterViewDataItem> mData;
    private ItemClickListener mListener;

    public FilterAdapter(Context context, List<FilterViewDataItem> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 64 dp to pixels: at a density of 2.0 the preview is 128 px square, and the name
        // gets the same width.
        int size = (int) (64 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(4, 4, 4, 4);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image's own padding leaves a border of background around the picture, and that
        // border shows the selection colour.
        image.setPadding(4, 4, 4, 4);
        item.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(mContext);
        name.setGravity(Gravity.CENTER);
        item.addView(name, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(item, image, name);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        FilterViewDataItem item = mData.get(position);
        holder.image.setImageResource(item.mResId);
        holder.image.setBackgroundColor(item.mIsSelected ? item.mColor : Color.TRANSPARENT);
        holder.name.setText(item.mFilterName);
        holder.name.setTextColor(item.mIsSelected ? item.mColor : Color.WHITE);
        // A new click listener is set on each bind and asks the holder for its position at click
        // time, because the position passed to bind can be stale after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // getAdapterPosition returns NO_POSITION (-1) if the item was removed before
                    // the click is handled.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View itemView, ImageView image, TextView name) {
            super(itemView);
            this.image = image;
            this.name = name;
        }
    }
}
