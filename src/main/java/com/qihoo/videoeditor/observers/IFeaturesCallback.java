package com.qihoo.videoeditor.observers;

/**
 * Told when the device blacklist has been fetched and stored, with the verdict for this device.
 */
public interface IFeaturesCallback {
    void onFeaturesUpdated(boolean deviceNotSupport);
}
