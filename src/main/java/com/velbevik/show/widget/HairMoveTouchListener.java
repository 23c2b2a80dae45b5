/*
 * Sends touches on the image body to the move view's move handling, unless another transform flag
 * is set.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class HairMoveTouchListener implements View.OnTouchListener {

    final HairMoveView moveView;

    HairMoveTouchListener(HairMoveView moveView) {
        this.moveView = moveView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (moveView.isDragging || moveView.isScaling || moveView.isRotating || moveView.isResetting) {
            // 四个变换中的一个已经处理事件，那么其它变换均不做处理
            return false;
        }
        // The move flag itself is not checked, so a move already in progress keeps getting its
        // events.
        moveView.handleMove(event);
        return true;
    }
}
