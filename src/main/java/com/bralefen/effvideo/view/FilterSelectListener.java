package com.bralefen.effvideo.view;

import com.bralefen.bean.comment.FilterItem;

/**
 * Told which filter was tapped in the filter bar.
 */
interface FilterSelectListener {
    void onFilterSelected(int position, FilterItem item);
}
