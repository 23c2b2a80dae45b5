package com.qihoo.videoeditor.event;

/**
 * A filter was picked: the asset name of its lookup table.
 */
public class FilterSelectedEvent {
    private final String mAssetName;

    public FilterSelectedEvent(String assetName) {
        mAssetName = assetName;
    }

    public String getAssetName() {
        return mAssetName;
    }
}
