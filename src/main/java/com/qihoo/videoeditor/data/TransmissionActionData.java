package com.qihoo.videoeditor.data;

import com.qihoo.videoeditor.action.TransmissionType;

/**
 * The speed edit: the speed and the range (ms of the source video) it applies to.
 */
public class TransmissionActionData {
    private final TransmissionType mType;
    private final int mStartFrame;
    private final int mEndFrame;

    public TransmissionActionData(TransmissionType type, int startFrame, int endFrame) {
        mType = type;
        mStartFrame = startFrame;
        mEndFrame = endFrame;
    }

    public TransmissionType getType() {
        return mType;
    }

    public int getStartFrame() {
        return mStartFrame;
    }

    public int getEndFrame() {
        return mEndFrame;
    }
}
