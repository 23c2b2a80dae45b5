/*
 * Updates tab selection on touch: on ACTION_DOWN it clears firstTab's selected state and sets
 * secondTab's. Other touch actions leave the selection unchanged.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class FirstTabTouchListener implements View.OnTouchListener {

    final CollegeArticleListActivity activity;

    private final Button firstTab;
    private final Button secondTab;

    FirstTabTouchListener(final CollegeArticleListActivity activity,
            final Button firstTab, final Button secondTab) {
        this.activity = activity;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            firstTab.setSelected(false);
            secondTab.setSelected(true);
        }

        // Returning false leaves the touch unconsumed, so the button's own press and click
        // handling still runs.
        return false;
    }

}
