package com.qihoo.videoeditor.event;

import com.qihoo.videoeditor.action.TransmissionType;

/**
 * The speed tool's setting: the speed and the range (ms of the source video) it applies to.
 */
public class SpeedChangeEvent {
    private final TransmissionType mType;
    private final int mStart;
    private final int mEnd;

    public SpeedChangeEvent(TransmissionType type, int start, int end) {
        mType = type;
        mStart = start;
        mEnd = end;
    }

    public TransmissionType getType() {
        return mType;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }
}
