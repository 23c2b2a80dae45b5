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
    public ProgressBar progressBar;
    private AnimationDrawable drawable;

    /**
     * All constructors share init(), so they build the same content.
     */
    public ViewLoading(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init(paramContext);
    }

    public ViewLoading(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }

    public ViewLoading(Context paramContext) {
        super(paramContext);
        init(paramContext);
    }

    /**
     * The int argument is not used. This constructor builds the same view as the single-argument
     * one.
     */
    public ViewLoading(Context paramContext, int paramInt) {
        super(paramContext);
        init(paramContext);
    }

    private void init(Context paramContext) {
        // In the layout editor the inner layout is not inflated, so progressBar stays null there.
        if (isInEditMode()) {
            return;
        }
        setBackgroundResource(android.R.color.transparent);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // With a null root the layout's own root params are dropped. The FILL_PARENT params passed
        // to addView set its size.
        ViewGroup view = (ViewGroup) inflate(paramContext, R.layout.common_loading_view, null);
        this.progressBar = (ProgressBar) view.findViewById(R.id.loading_progressbar);
        Trace.mark();
        this.progressBar.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.progress_bar_drawable_bingbing));
        addView(view, layoutParams);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A drawable cleared on detach stays null, so a later attach starts nothing until it is
        // set again.
        if (drawable != null) {
            drawable.start();
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (drawable != null) {
            drawable.stop();
            drawable = null;
        }
    }
}
