package com.bralefen.camera.adapter;

import android.view.View;

import com.bralefen.camera.model.MusicItemBean;

/** A tap on a history cell hands its song to the adapter's listener. */
final class MusicHistoryItemClickListener implements View.OnClickListener {
    private final MusicHistoryAdapter adapter;
    private final MusicItemBean item;

    MusicHistoryItemClickListener(MusicHistoryAdapter adapter, MusicItemBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onHistoryClick(item);
        }
    }
}
