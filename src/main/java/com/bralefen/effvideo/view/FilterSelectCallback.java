package com.bralefen.effvideo.view;

import com.bralefen.bean.comment.FilterItem;
import com.bralefen.common.PrefStore;

/**
 * A filter tapped in the filter bar: it becomes the chosen one, is saved for the next start and
 * handed to the camera.
 */
final class FilterSelectCallback implements FilterSelectListener {
    private final LocalVideoFilterView view;

    FilterSelectCallback(LocalVideoFilterView view) {
        this.view = view;
    }

    @Override
    public void onFilterSelected(int position, FilterItem item) {
        view.filterAdapter.setSelectedIndex(position);
        view.filterAdapter.setSelectedId(item.id);
        PrefStore.putString("last_filter_id", item.id);
        if (view.filterChangeListener != null) {
            view.filterChangeListener.onFilterChanged(item, true);
        }
    }
}
