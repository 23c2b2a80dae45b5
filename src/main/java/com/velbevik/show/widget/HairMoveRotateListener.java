/*
 * Sends touches on the rotate handle to the move view's rotate handling, unless another transform
 * flag is set.
 */
package com.velbevik.show.widget;

import android.view.MotionEvent;
import android.view.View;

class HairMoveRotateListener implements View.OnTouchListener {

    final HairMoveView moveView;

    HairMoveRotateListener(HairMoveView moveView) {
        this.moveView = moveView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (moveView.isMoving || moveView.isDragging || moveView.isScaling || moveView.isResetting) {
            // 四个变换中的一个已经处理事件，那么其它变换均不做处理
            return false;
        }

        // The rotate flag itself is not checked, so a rotation already in progress keeps getting
        // its events.
        moveView.handleRotate(event);
        return true;
    }
}
