/*
 * Stores each non-null chosen filter on the control fragment. When the parent is the camera
 * fragment, it also becomes the camera's current face, and the camera's LUT filter is rebuilt.
 */
package com.bralefen.effvideo;

import com.bralefen.bean.comment.FilterItem;
import com.bralefen.effvideo.view.FilterChangeListener;

/**
 * A colour filter chosen in the filter bar: the preview takes it, and a choice by the user shows
 * its name.
 */
final class FilterViewCallback implements FilterChangeListener {
    private final LocalVideoControlFragment fragment;

    FilterViewCallback(LocalVideoControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterChanged(FilterItem item, boolean byUser) {
        if (item == null) {
            return;
        }
        // This is worked out before the field is overwritten: choosing an item with id "a" while
        // "a" is stored gives same = true. A null id on either side gives false.
        boolean same = fragment.stickerInfo != null && item.id != null && item.id.equals(fragment.stickerInfo.id);
        fragment.stickerInfo = item;
        if (fragment.getParentFragment() instanceof LocalVideoFragment) {
            LocalVideoFragment parent = (LocalVideoFragment) fragment.getParentFragment();
            parent.currentFace = item;
            parent.lutFilter = LocalVideoFragment.createLutFilter(parent);
        }
        // Only the user's choices are reported and show the name hint; other changes just update
        // the preview.
        if (byUser) {
            LocalVideoControlFragment.reportPreviewFilter(item.uid, same);
            LocalVideoControlFragment.showScrollHint(fragment, item.name);
        }
    }
}
