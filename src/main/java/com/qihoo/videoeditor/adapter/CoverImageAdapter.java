/*
 * Shows the bitmaps of a caller-owned list of cover frames in a RecyclerView, with one ImageView
 * per item built in code. The list is kept by reference, so the caller must notify the adapter
 * after changing it.
 */
package com.qihoo.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo.videoeditor.data.CoverImageDataItem;

import java.util.List;

/**
 * The frame strip of the cover screen: one thumbnail per item, filling the strip's height.
 */
public class CoverImageAdapter extends RecyclerView.Adapter<CoverImageAdapter.Holder> {
    private final Context mContext;
    private final List<CoverImageDataItem> mItems;

    public CoverImageAdapter(Context context, List<CoverImageDataItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Height fills the strip and width wraps; adjustViewBounds lets the width follow the
        // bitmap's aspect ratio, so a 160x90 frame in a 90 px strip is about 160 px wide.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        image.setAdjustViewBounds(true);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A null bitmap on the item clears the image of a recycled view.
        holder.image.setImageBitmap(mItems.get(position).mImage);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
