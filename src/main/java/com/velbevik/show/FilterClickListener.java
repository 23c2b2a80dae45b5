package com.velbevik.show;

import com.velbevik.show.widget.SnapFilterBar;

/**
 * Handles picks on the filter strip by recording the filter and applying it to the beautified
 * bitmap.
 */
class FilterClickListener implements SnapFilterBar.OnClickFilterListener {
    final FaceBeautifyActivity activity;

    FilterClickListener(FaceBeautifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterReset() {
        // Reset only hides the strength bar; the current filter and images stay as they are.
        activity.scrollBar.hideBar();
    }

    @Override
    public void onFilterSelected(int position, String filter) {
        // Selections made before filteredBitmap exists are ignored entirely, so currentFilter is
        // not changed.
        if (activity.filteredBitmap != null) {
            activity.currentFilter = position;
            // The filter name is kept for the save analytics in GoOnClickListener and
            // SaveClickListener.
            activity.imagePath = filter;
            activity.applyEffectFilter(position);
        }
    }
}
