/*
 * Holds the video file name and size for a clipping step, plus face-detection state and a position
 * that callers can set later.
 */
package com.qihoo.videoeditor.data;

public class ClippingActionData {
    private String mVideoFileName;
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Starts Unknown until a caller records Detected or Undetected.
     */
    private FaceUState mFaceUState = FaceUState.Unknown;
    /**
     * -1 is the initial value, before any position is set.
     */
    private long mFaceUPosition = -1;

    public ClippingActionData(String videoFileName, int videoWidth, int videoHeight) {
        mVideoFileName = videoFileName;
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    public String getVideoFileName() {
        return mVideoFileName;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setFaceUState(FaceUState state) {
        mFaceUState = state;
    }

    public FaceUState getFaceUState() {
        return mFaceUState;
    }

    public void setFaceUPosition(long position) {
        mFaceUPosition = position;
    }

    public long getFaceUPosition() {
        return mFaceUPosition;
    }
}
