/*
 * Sends touches on the scale handle to the move view's scale handling, unless another transform
 * flag is set.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class HairMoveScaleListener implements View.OnTouchListener {

    final HairMoveView moveView;

    HairMoveScaleListener(HairMoveView moveView) {
        this.moveView = moveView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (moveView.isMoving || moveView.isDragging || moveView.isRotating || moveView.isResetting) {
            // 四个变换中的一个已经处理事件，那么其它变换均不做处理
            return false;
        }

        // The scale flag itself is not checked, so a scaling gesture already in progress keeps
        // getting its events.
        moveView.handleScale(event);
        return true;
    }
}
