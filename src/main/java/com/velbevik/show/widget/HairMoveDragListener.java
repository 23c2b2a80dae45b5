/*
 * Sends touches on the drag handle to the move view's drag handling, unless another transform flag
 * is set.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class HairMoveDragListener implements View.OnTouchListener {

    final HairMoveView moveView;

    HairMoveDragListener(HairMoveView moveView) {
        this.moveView = moveView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (moveView.isMoving || moveView.isScaling || moveView.isRotating || moveView.isResetting) {
            // 四个变换中的一个已经处理事件，那么其它变换均不做处理
            return false;
        }
        // The drag flag itself is not checked, so a drag already in progress keeps getting its
        // events.
        moveView.handleDrag(event);
        return true;
    }
}
