package com.bralefen.camera.adapter;

import android.view.View;

/** The "collapse" cell folds the categories back to the first ten cells (mode 1). */
final class CollapseClickListener implements View.OnClickListener {
    private final MusicCateAdapter adapter;

    CollapseClickListener(MusicCateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.setMode(1);
        adapter.notifyDataSetChanged();
    }
}
