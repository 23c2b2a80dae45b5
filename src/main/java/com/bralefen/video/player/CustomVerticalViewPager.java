/*
 * A vertical ViewPager that adds no behaviour of its own. Both constructors and onLayout forward
 * straight to VerticalViewPager, so paging and layout are the library's.
 */
package com.bralefen.video.player;

import android.content.Context;
import android.util.AttributeSet;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class CustomVerticalViewPager extends VerticalViewPager {

    public CustomVerticalViewPager(Context context) {
        super(context);
    }

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
