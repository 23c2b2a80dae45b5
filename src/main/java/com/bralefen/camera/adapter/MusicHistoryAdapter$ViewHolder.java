package com.bralefen.camera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velbevik.show.R;

/**
 * Holder for one history cell. The cover image view is looked up once here and reused on every
 * bind.
 */
public class MusicHistoryAdapter$ViewHolder extends RecyclerView.ViewHolder {
    final MusicHistoryAdapter adapter;
    public ImageView cover;
    public View rootView;

    public MusicHistoryAdapter$ViewHolder(MusicHistoryAdapter musicHistoryAdapter, View itemview) {
        super(itemview);
        adapter = musicHistoryAdapter;
        rootView = itemview;
        cover = (ImageView) rootView.findViewById(R.id.img_music_icon);
    }
}
