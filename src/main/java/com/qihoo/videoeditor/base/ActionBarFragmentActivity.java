/*
 * Fragment-activity counterpart that calls the subclass's initContent once the base onCreate has
 * run.
 */
package com.qihoo.videoeditor.base;

import android.os.Bundle;

/**
 * 此类只作为需要使用ActionBar的Activity继承的基类.同时只包含了ActionBar的一些抽象通用接口的实现。
 * 若是需要,请在子类中去实现相应的抽象接口(方法)
 */
public abstract class ActionBarFragmentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base class has added its status bar spacer.
        initContent();
    }

    /**
     * 初始化Activity的Content部分
     */
    protected abstract void initContent();
}
