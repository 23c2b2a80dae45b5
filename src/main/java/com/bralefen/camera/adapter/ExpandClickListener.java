/*
 * Expands the category grid to every cell when the "more" cell is tapped.
 */
package com.bralefen.camera.adapter;

import android.view.View;

/** The "more" cell shows every category (mode 2). */
final class ExpandClickListener implements View.OnClickListener {
    private final MusicCateAdapter adapter;

    ExpandClickListener(MusicCateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.setMode(2);
        // The grid has to be redrawn after the mode changes, or the new cells would not appear.
        adapter.notifyDataSetChanged();
    }
}
