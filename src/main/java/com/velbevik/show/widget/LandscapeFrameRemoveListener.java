/*
 * Removes one frame item from the scroll row and marks its template unused through the content
 * resolver. If it was the applied frame, it tells the feature listener, and edit mode ends once
 * the row shrinks to the kept count.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.database.MKDataHelper;

class LandscapeFrameRemoveListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;
    private final LandscapeFrameItem frameItem;
    private final int index;

    LandscapeFrameRemoveListener(LandscapeBottomBar landscapeBottomBar,
            LandscapeFrameItem frameItem, int i) {
        this.landscapeBar = landscapeBottomBar;
        this.frameItem = frameItem;
        this.index = i;
    }

    @Override
    public void onClick(View v) {
        this.landscapeBar.frameScroll.removeView(this.frameItem);
        MKDataHelper.setFrameTemplateUsed(this.landscapeBar.context.getContentResolver(), this.index, false);
        if (this.landscapeBar.applyFrameId == this.index) {
            this.landscapeBar.featureListener.onAppliedFrameRemoved();
        }
        // 如果移除按钮是最后一个，取消编辑模式
        int drawFrameSize = 1;
        // The kept count is one plus the recommended count when a recommended list exists; with 3
        // recommended frames, edit mode ends once 4 children remain.
        if (this.landscapeBar.recommendFrameList != null) {
            drawFrameSize += this.landscapeBar.recommendFrameCount;
        }
        // The item was removed first, so this is the child count left after the removal.
        if (drawFrameSize == this.landscapeBar.frameScroll.getChildCount()) {
            this.landscapeBar.editMode = false;
        }
    }
}
