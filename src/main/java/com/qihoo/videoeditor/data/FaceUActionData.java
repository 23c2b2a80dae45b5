/*
 * Immutable record of the chosen tab position, its category and the selected face item.
 */
package com.qihoo.videoeditor.data;

public class FaceUActionData {
    private int mTabPosition;
    private FaceUTabCategory mCategory;
    private FaceItemBean mFaceItemBean;

    public FaceUActionData (int position, FaceUTabCategory category, FaceItemBean bean) {
        mTabPosition = position;
        mCategory = category;
        mFaceItemBean = bean;
    }

    public FaceItemBean getChooseFaceItemBean() {
        return mFaceItemBean;
    }

    public int getTabPosition() {
        return mTabPosition;
    }

    public FaceUTabCategory getChooseTabCategory() {
        return mCategory;
    }
}
