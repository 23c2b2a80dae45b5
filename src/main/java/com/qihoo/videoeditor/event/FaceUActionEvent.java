package com.qihoo.videoeditor.event;

import com.qihoo.videoeditor.data.FaceUActionData;

/**
 * A FaceU sticker was picked (its data) or taken off (null).
 */
public class FaceUActionEvent {
    private final FaceUActionData mData;

    public FaceUActionEvent(FaceUActionData data) {
        mData = data;
    }

    public FaceUActionData getData() {
        return mData;
    }
}
