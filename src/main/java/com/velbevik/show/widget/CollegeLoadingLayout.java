/*
 * Builds its only child in the constructor: a centred, indeterminate spinner that starts hidden.
 * Cover and spinner are separate switches, so the cover can show without a spinner. hide stops the
 * spinner first, so a later show starts with the spinner off until startLoading.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading cover of the college screens: show/hide put it over the content, start/stop
 * loading turn its spinner on and off.
 */
public class CollegeLoadingLayout extends FrameLayout {

    private final ProgressBar progressBar;

    public CollegeLoadingLayout(Context context) {
        this(context, null);
    }

    public CollegeLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // Being clickable makes the cover take the touches that land on it, so taps do not fall
        // through to the content beneath while it shows.
        setClickable(true);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        stopLoading();
        setVisibility(View.GONE);
    }

    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
