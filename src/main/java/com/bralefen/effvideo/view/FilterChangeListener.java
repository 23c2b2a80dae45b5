package com.bralefen.effvideo.view;

import com.bralefen.bean.comment.FilterItem;

/**
 * Told when another colour filter is chosen in LocalVideoFilterView.
 */
public interface FilterChangeListener {
    void onFilterChanged(FilterItem item, boolean byUser);
}
