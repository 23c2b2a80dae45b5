package com.qihoo.videoeditor.event;

import com.qihoo.videoeditor.core.EnhancementAdjustType;

/**
 * One picture adjustment was moved to a new value (the seek bar's progress).
 */
public class EnhancementChangeEvent {
    private final EnhancementAdjustType mType;
    private final int mValue;

    public EnhancementChangeEvent(EnhancementAdjustType type, int value) {
        mType = type;
        mValue = value;
    }

    public EnhancementAdjustType getType() {
        return mType;
    }

    public int getValue() {
        return mValue;
    }
}
