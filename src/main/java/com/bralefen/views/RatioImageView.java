/*
 * Sizes an image view from three styled attributes read once at construction: a mode, a width
 * ratio and an aspect factor. onMeasure lets ImageView measure first and then adjusts the result.
 * In mode 1, with a ratio in (0, 1], it scales the width against the offered width, scales the
 * height by the same proportion and caps it at the offered height. A positive aspect then sets the
 * height from the width.
 */
package com.bralefen.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bralefen.camera.R;

public class RatioImageView extends ImageView {

    public static final String TAG = RatioImageView.class.getSimpleName();

    /**
     * Positions 0, 1 and 2 of this styleable array are read in the constructor as mode, ratio and
     * aspect.
     */
    private static final int[] ATTRS = R.styleable.RatioImageView;

    /**
     * RatioImageView <br/>
     * mode = 1 <br/>
     * ratio = 1 图片的宽度与父级View的宽度比 <br/>
     * aspect = 0 图片的宽高比 <br/>
     */
    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources.Theme theme = getContext().getTheme();
        TypedArray ta;
        // A theme lookup is used when there is a theme; otherwise only the raw resource attributes
        // are read.
        if (theme != null) {
            ta = theme.obtainStyledAttributes(attrs, ATTRS, 0, 0);
        } else {
            ta = getResources().obtainAttributes(attrs, ATTRS);
        }
        if (ta != null) {
            // The defaults turn both adjustments off: mode 0 skips the ratio branch and aspect 0
            // skips the aspect step.
            mode = ta.getInt(0, 0);
            ratio = ta.getFloat(1, 1.0f);
            aspect = ta.getFloat(2, 0);
            String.format("doInflate: mode = %s, ratio = %s, aspect = %s", mode, ratio, aspect);
            ta.recycle();
        }
    }

    private int mode;
    private float ratio;
    private float aspect;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int newWidth = width;
        int newHeight = height;
        // Example: mode 1, ratio 0.5, width spec AT_MOST 1000, ImageView measured 400x300. The
        // width becomes 500 and the height 300*500/400 = 375. If the height spec size is 300, the
        // height is capped at 300 and the width becomes 300*400/300 = 400.
        if (mode == 1 && ratio > 0 && ratio <= 1) {
            // With an EXACTLY width spec the measured width is kept. Otherwise the spec size times
            // the ratio is used, which is 0 when an UNSPECIFIED spec carries size 0.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                newWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
            }
            if (width > 0) {
                newHeight = height * newWidth / width;
                if (newHeight > MeasureSpec.getSize(heightMeasureSpec) && height > 0) {
                    newHeight = MeasureSpec.getSize(heightMeasureSpec);
                    newWidth = newHeight * width / height;
                }
            }
        }
        if (newWidth > 0 || newHeight > 0) {
            // The aspect is height over width, so a width of 400 with aspect 0.75 gives a height
            // of 300. Width is derived from height only when the width is not positive.
            if (aspect > 0) {
                if (newWidth > 0) {
                    newHeight = (int) (newWidth * aspect);
                } else {
                    newWidth = (int) (newHeight / aspect);
                }
                setMeasuredDimension(newWidth, newHeight);
                return;
            }
            setMeasuredDimension(newWidth, newHeight);
            return;
        }
        // When neither dimension is positive, the view collapses to 0x0.
        setMeasuredDimension(0, 0);
    }
}
