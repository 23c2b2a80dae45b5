package com.qihoo.videoeditor.observers;

import com.qihoo.videoeditor.data.FaceUCategoryType;
import com.qihoo.videoeditor.data.FaceUTabCategory;

/**
 * Told whether a FaceU tab's list came out empty (true) or has items (false).
 */
public interface DataEmptyCallBack {
    void onEmpty(FaceUCategoryType type, FaceUTabCategory category, boolean isEmpty);
}
