/*
 * Immutable holder of the asset name for the chosen filter.
 */
package com.qihoo.videoeditor.data;

public class FilterActionData {
    private String mAssetName;

    public FilterActionData(String assetName) {
        mAssetName = assetName;
    }

    public String getAssetName() {
        return mAssetName;
    }
}
