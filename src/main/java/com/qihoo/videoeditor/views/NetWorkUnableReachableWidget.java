package com.qihoo.videoeditor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over a list while it loads; the page that owns it can be asked to load again.
 */
public class NetWorkUnableReachableWidget extends FrameLayout {

    public interface OnReloadListener {
        void onReload();
    }

    private final ProgressBar mProgress;

    public NetWorkUnableReachableWidget(Context context) {
        this(context, null);
    }

    public NetWorkUnableReachableWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    public void startLoading() {
        setVisibility(View.VISIBLE);
    }

    public void loadingFinished() {
        setVisibility(View.GONE);
    }
}
