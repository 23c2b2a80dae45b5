package com.velbevik.show.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title that ends in an ellipsis when it needs more than its maximum lines. A hot title is
 * shown in the accent colour.
 */
public class EllipsizingTextView extends TextView {

    private static final int HOT_COLOR = 0xFFE91E63;

    private int normalColor;

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        normalColor = getCurrentTextColor();
    }

    public void setHot(boolean hot) {
        setTextColor(hot ? HOT_COLOR : normalColor);
    }
}
