/*
 * Forwards key-point bar callbacks to BeautyActivity. A selection passes its index to
 * handlePointIndexSelected, and touch down and touch up each map onto the matching activity
 * handler.
 */
package com.velbevik.show;

import com.velbevik.show.view.KeyPointBar;

class KeyPointBarListenerAdapter implements KeyPointBar.OnKeyPointBarListener {
    
    KeyPointBarListenerAdapter(BeautyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSelected(int keyPointIndex) {
        activity.handlePointIndexSelected(keyPointIndex);
    }
    
    @Override
    public void onTouchDown() {
        activity.onKeyPointTouchDown();
    }
    
    @Override
    public void onTouchUp() {
        activity.onKeyPointTouchUp();
    }
    
    private final BeautyActivity activity;
}
