package com.bralefen.camera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.R;

/**
 * Holder for the "more" and collapse cells. It uses the same layout and view ids as a category
 * cell.
 */
public class MusicCateAdapter$MoreViewHolder extends RecyclerView.ViewHolder {
    final MusicCateAdapter adapter;
    public TextView description;
    public ImageView icon;
    public View rootView;

    public MusicCateAdapter$MoreViewHolder(MusicCateAdapter musicCateAdapter, View itemview) {
        super(itemview);
        adapter = musicCateAdapter;
        rootView = itemview;
        description = (TextView) rootView.findViewById(R.id.tv_desc);
        icon = (ImageView) rootView.findViewById(R.id.img_icon);
    }
}
