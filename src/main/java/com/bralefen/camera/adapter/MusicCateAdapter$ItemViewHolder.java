package com.bralefen.camera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.R;

/**
 * Holder for a category cell. The text and icon views are looked up once here, so binding does not
 * search the layout again.
 */
public class MusicCateAdapter$ItemViewHolder extends RecyclerView.ViewHolder {
    final MusicCateAdapter adapter;
    public TextView description;
    public ImageView icon;
    public View rootView;

    public MusicCateAdapter$ItemViewHolder(MusicCateAdapter musicCateAdapter, View itemview) {
        super(itemview);
        adapter = musicCateAdapter;
        rootView = itemview;
        description = (TextView) rootView.findViewById(R.id.tv_desc);
        icon = (ImageView) rootView.findViewById(R.id.img_icon);
    }
}
