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
        // Any touch dismisses the name window. Returning false still lets the touch reach the
        // window.
        owner.activity.nameWindow.dismiss();
        return false;
    }
}
