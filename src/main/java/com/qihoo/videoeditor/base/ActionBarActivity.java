/*
 * Base for activities that call the subclass's initContent right after the parent's onCreate, and
 * that can swap the action bar for a custom view.
 */
package com.qihoo.videoeditor.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.qihoo.videoeditor.views.BaseActionBar;

/**
 * 此类只作为需要使用ActionBar的Activity继承的基类.同时只包含了ActionBar的一些抽象通用接口的实现。
 * 若是需要,请在子类中去实现相应的抽象接口(方法)
 */
public abstract class ActionBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContent runs after super.onCreate, so on KitKat and later the status bar spacer from
        // BaseActivity is already in the decor view when the subclass builds its content.
        initContent();
    }

    protected abstract void initContent();

    protected void setupActionBar(BaseActionBar ab) {
    	// getSupportActionBar returns null when the theme provides no action bar, so this method
    	// needs a theme that has one.
    	ActionBar actionBar = getSupportActionBar();
    	actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        // The custom view fills the whole bar, and the home icon and title are hidden above so
        // only this view shows.
        actionBar.setCustomView(ab, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayShowCustomEnabled(true);
    }
}
