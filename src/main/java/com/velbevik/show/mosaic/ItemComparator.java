package com.velbevik.show.mosaic;

import java.util.Comparator;

/**
 * Orders template elements by their layer index, lowest first, so later layers are added to the
 * work layout last and draw on top.
 */
class ItemComparator implements Comparator<PuzzleViewDataItem> {

    final PuzzleActivity activity;

    ItemComparator(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(PuzzleViewDataItem lhs, PuzzleViewDataItem rhs) {
        return lhs.getIndex() < rhs.getIndex() ? -1 : (lhs.getIndex() == rhs.getIndex() ? 0 : 1);
    }
}
