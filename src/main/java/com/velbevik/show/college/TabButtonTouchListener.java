/*
 * Marks a pair of tab buttons on touch down: the given normal button loses its selected state and
 * the other gains it, giving visual feedback before any click is handled.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * @分栏顶部按钮触摸事件监听器
 */
class TabButtonTouchListener implements View.OnTouchListener {
    /**
     * 外部类引用
     */
    final CollegeArticleListTabActivity activity;

    /**
     * 正常状态按钮
     */
    private final Button normalButton;
    /**
     * 选中状态按钮
     */
    private final Button selectedButton;

    /**
     * 构造方法
     * 
     * @param activity
     * @param normalButton
     * @param selectedButton
     */
    TabButtonTouchListener(CollegeArticleListTabActivity activity, Button normalButton, Button selectedButton) {
        this.activity = activity;
        this.normalButton = normalButton;
        this.selectedButton = selectedButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            normalButton.setSelected(false);
            selectedButton.setSelected(true);
        }
        // Returning false leaves the event unconsumed, so the button still gets its click and
        // other touch handling.
        return false;
    }
}
