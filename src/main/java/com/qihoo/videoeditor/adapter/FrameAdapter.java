/*
 * Supplies a RecyclerView with one image view per frame item, sized by widths the owner sets. Each
 * view is created at the regular item width and the strip's full height. At bind time its width is
 * reset from the item's type: type-1 items take the last-item width and all others the regular
 * one. The picture comes from the item's bitmap, else from its resource id.
 */
package com.qihoo.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo.videoeditor.data.FrameViewDataItem;

import java.util.List;

/**
 * The thumbnail strip of the clipping screen: one frame per item, each itemWidth wide; the last
 * item (type 1) is the partial frame and gets lastItemWidth.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    private final Context mContext;
    private final List<FrameViewDataItem> mItems;
    /**
     * Both widths stay WRAP_CONTENT until their setters run. The setters only store the value, so
     * views already bound keep their old width until they are bound again.
     */
    private int mItemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mLastItemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public FrameAdapter(Context context, List<FrameViewDataItem> items) {
        mContext = context;
        mItems = items;
    }

    public void setItemWidth(int width) {
        mItemWidth = width;
    }

    public void setLastItemWidth(int width) {
        mLastItemWidth = width;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FrameHolder(image);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        FrameViewDataItem item = mItems.get(position);
        ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
        lp.width = item.mType == 1 ? mLastItemWidth : mItemWidth;
        holder.image.setLayoutParams(lp);
        // The bitmap is checked before the resource id. Clearing the drawable when neither is set
        // keeps a recycled view from still showing the frame it held before.
        if (item.mImage != null) {
            holder.image.setImageBitmap(item.mImage);
        } else if (item.mResId != 0) {
            holder.image.setImageResource(item.mResId);
        } else {
            holder.image.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        FrameHolder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
