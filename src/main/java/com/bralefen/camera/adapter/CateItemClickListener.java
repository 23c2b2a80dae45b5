package com.bralefen.camera.adapter;

import android.view.View;

/** A tap on a category cell opens that category through the adapter's listener. */
final class CateItemClickListener implements View.OnClickListener {
    private final MusicCateAdapter adapter;
    private final CateItem item;

    CateItemClickListener(MusicCateAdapter adapter, CateItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onCateClick(MusicCateAdapter.getCateId(item), item.title);
        }
    }
}
