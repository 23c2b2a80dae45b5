/*
 * Immutable pair of an enhancement adjust type and its integer value.
 */
package com.qihoo.videoeditor.data;

import com.qihoo.videoeditor.core.EnhancementAdjustType;

public class EnhancementActionData {
    private EnhancementAdjustType mType;
    private int mValue;

    public EnhancementActionData(EnhancementAdjustType type, int value) {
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
