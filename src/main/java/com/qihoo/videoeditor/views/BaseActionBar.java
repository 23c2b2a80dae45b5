/*
 * Base layout that stores the observer passed at construction, for subclasses to forward button
 * clicks to.
 */
package com.qihoo.videoeditor.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.qihoo.videoeditor.observers.IActionBarObserver;

/**
 * ActionBar基类，持有点击事件观察者
 */
public class BaseActionBar extends FrameLayout {
    
    protected IActionBarObserver mObserver;

    public BaseActionBar(Context context, IActionBarObserver observer) {
        super(context);
        mObserver = observer;
    }
    
}
