// Stand-in for the media engine SDK's LUT filter effect (com.media.engine.effects.filter.FilterEffect;
// the native video engine is not in the tree): holds the filter's asset name.
package com.media.engine.effects.filter;

import android.content.Context;

public class FilterEffect {
    private final String mAssetName;

    public FilterEffect(Context context, String assetName) {
        mAssetName = assetName;
    }
}
