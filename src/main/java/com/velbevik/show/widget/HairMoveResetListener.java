/*
 * Sends touches on the reset control to the move view's reset handling, unless another transform
 * flag is set.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class HairMoveResetListener implements View.OnTouchListener {

    final HairMoveView moveView;

    HairMoveResetListener(HairMoveView moveView) {
        this.moveView = moveView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (moveView.isMoving || moveView.isDragging || moveView.isScaling || moveView.isRotating) {
            // 四个变换中的一个已经处理事件，那么其它变换均不做处理
            return false;
        }

        // The reset flag itself is not checked, so a reset already in progress keeps getting its
        // events.
        moveView.handleReset(event);
        return true;
    }
}
