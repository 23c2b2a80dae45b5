package com.bralefen.render;

import android.content.Context;

/**
 * A lookup-table colour filter: its shader maps each colour through the lookup image.
 */
public class LutImageFilter extends ImageFilter {
    private final Context context;

    public LutImageFilter(Context context, String fragmentShader) {
        super(fragmentShader);
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }
}
