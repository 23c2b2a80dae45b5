/*
 * On touch down, clears the selected state of the given normal button and sets it on the selected
 * button, so the tab highlight changes as soon as the finger lands, before any click runs.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * @分栏顶部按钮触摸事件监听器
 */
class TabButtonTouchListenerAlt implements View.OnTouchListener {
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
    TabButtonTouchListenerAlt(CollegeArticleListTabActivity activity, Button normalButton, Button selectedButton) {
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
        // Returning false does not consume the event, so click handling and other touch processing
        // on the button still take place.
        return false;
    }
}
