/*
 * Forwards a tap to the list activity's back handling, so this button behaves exactly like the
 * system back key.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * @返回按钮点击监听器
 */
class BackClickListener2 implements View.OnClickListener {
    /**
     * 外部类引用
     */
    final CollegeArticleListTabActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     */
    BackClickListener2(CollegeArticleListTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
