/*
 * Builds a loading overlay. Every constructor runs init, which does nothing in the layout editor
 * and otherwise inflates a layout holding a progress bar, gives that bar a custom indeterminate
 * drawable and adds the inflated tree to fill the whole view. The attach and detach hooks start
 * and stop an animation drawable whenever one is held.
 */
package com.bralefen.views.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bralefen.lib.Trace;
import com.velbevik.show.R;

public class ViewLoading extends RelativeLayout {
    /**
     * Public so callers can reach the bar directly; it stays null when init returns early in edit
     * mode.
     */
    public ProgressBar progressBar;
    private AnimationDrawable drawable;

    public ViewLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewLoading(Context context) {
        super(context);
        init(context);
    }

    /**
     * The int argument is not used; this builds the same view as the single-argument constructor.
     */
    public ViewLoading(Context context, int ignored) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
        setBackgroundResource(android.R.color.transparent);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // Inflated without a parent, so the root is added below with explicit fill-parent params
        // rather than the layout's own root params.
        ViewGroup view = (ViewGroup) inflate(context, R.layout.common_loading_view, null);
        this.progressBar = (ProgressBar) view.findViewById(R.id.loading_progressbar);
        Trace.mark();
        this.progressBar.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.progress_bar_drawable_bingbing));
        addView(view, layoutParams);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (drawable != null) {
            drawable.start();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawable != null) {
            drawable.stop();
            // Cleared after stopping, so a later attach has nothing to restart.
            drawable = null;
        }
    }
}
