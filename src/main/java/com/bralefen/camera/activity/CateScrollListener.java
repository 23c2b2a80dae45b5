/*
 * Calls loadMoreCateMusic as the song list nears its end. The list's layout manager must be a
 * LinearLayoutManager, or the cast fails.
 */
package com.bralefen.camera.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Asks for the next page when the list is scrolled to its last rows. */
final class CateScrollListener extends RecyclerView.OnScrollListener {
    private final CameraMusicCateActivity activity;

    CateScrollListener(CameraMusicCateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Fires only on a downward scroll while no further page is loading. With 20 items it fires
        // once the last visible position is 18 or more.
        if (dy > 0 && !activity.isLoading(2)
                && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 2) {
            activity.loadMoreCateMusic();
        }
    }
}
