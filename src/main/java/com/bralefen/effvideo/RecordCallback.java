package com.bralefen.effvideo;

/**
 * What the control layer (LocalVideoControlFragment) asks of the camera screen that hosts it.
 */
public interface RecordCallback {
    boolean isCameraReady();

    boolean isBusy();

    void startRecord(String path);

    void pauseRecord();

    void stopRecord(String path);

    void finishRecord(boolean auto, String path);

    void resetRecord();

    void takePicture();

    void openMusic();

    void onPanelShown(boolean shown);

    void setRecordLocked(boolean locked);

    void setRecordEnabled(boolean enabled);

    void clearSticker();

    /** The faces found in the last frame (up to four; unused slots lie outside 0..1). */
    void updateFaces(int count, android.graphics.RectF[] faces);
}
