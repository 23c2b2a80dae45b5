package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class MakeupNameTouchListener implements View.OnTouchListener {

    final MakeupNameClickListener owner;

    MakeupNameTouchListener(MakeupNameClickListener makeupNameClickListener) {
        owner = makeupNameClickListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch outside the name window dismisses it. Returning false still lets the touch reach
        // the window.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                || (event.getAction() == MotionEvent.ACTION_DOWN
                && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight()))) {
            owner.activity.nameWindow.dismiss();
        }
        return false;
    }
}
