/*
 * Applies a word item outside edit mode. It stores the position as the applied word, turns
 * applyEnabled on, highlights this item and passes the word info to the feature listener.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.server.data.GetWordItemInfo;

class LandscapeWordClickListener implements View.OnClickListener {
    final LandscapeBottomBar landscapeBar;
    private final GetWordItemInfo wordInfo;
    private final int position;
    private final LandscapeBottomItem bottomItem;

    LandscapeWordClickListener(LandscapeBottomBar landscapeBottomBar, int i,
            LandscapeBottomItem bottomItem, GetWordItemInfo wordInfo) {
        this.landscapeBar = landscapeBottomBar;
        this.position = i;
        this.bottomItem = bottomItem;
        this.wordInfo = wordInfo;
    }

    @Override
    public void onClick(View v) {
        if (!this.landscapeBar.editMode) {
            this.landscapeBar.applyWordId = this.position;
            // Unlike the flag and frame clicks, which set applyEnabled to false, this click turns
            // it on.
            this.landscapeBar.applyEnabled = true;
            this.landscapeBar.clearWordSelection();
            this.bottomItem.showSelected();
            this.landscapeBar.featureListener.onWordItemSelected(this.wordInfo);
        }
    }
}
