/*
 * Removes one word item from the scroll row and marks its template unused through the content
 * resolver. If it was the applied word, it notifies the feature listener, and edit mode ends once
 * the row shrinks to the kept count.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.database.MKDataHelper;

class LandscapeWordRemoveListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;
    private final LandscapeBottomItem bottomItem;
    private final int index;

    LandscapeWordRemoveListener(LandscapeBottomBar landscapeBottomBar,
            LandscapeBottomItem bottomItem, int i) {
        this.landscapeBar = landscapeBottomBar;
        this.bottomItem = bottomItem;
        this.index = i;
    }

    @Override
    public void onClick(View v) {
        this.landscapeBar.wordScroll.removeView(this.bottomItem);
        MKDataHelper.setWordTemplateUsed(this.landscapeBar.context.getContentResolver(), this.index, false);
        // 当前应用的水印被移除
        if (this.landscapeBar.applyWordId == this.index) {
            this.landscapeBar.featureListener.onAppliedWordRemoved();
        }
        // 如果移除按钮是最后一个，取消编辑模式
        int drawWordSize = 1;
        // The kept count is one plus the recommended count when a recommended list exists; with 2
        // recommended words, edit mode ends at 3 children, counted after the removal above.
        if (this.landscapeBar.recommendWordList != null) {
            drawWordSize += this.landscapeBar.recommendWordCount;
        }
        if (drawWordSize == this.landscapeBar.wordScroll.getChildCount()) {
            this.landscapeBar.editMode = false;
        }
    }
}
