package com.qihoo.videoeditor.data;

/**
 * One item of the sticker list: what the server lists (id, thumbnail, zip, time stamp, type) and,
 * once the zip is unpacked, what its manifest says (name, text, template id, gravity, image folder).
 */
public class StickerViewDataItem {
    public String mId = "";
    public String mName = "";
    public String mText = "";
    public String mStickId = "";
    public String mThumbUrl = "";
    public String mZipUrl = "";
    public String mTimestamp = "";
    public String mImageFolder = "";
    /** -1 the "no sticker" item, 0 a picture, 1 a text sticker. */
    public int mType;
    public int mGravity;
    public boolean mIsSelected;
    public boolean mIsDownloading;
    public boolean mIsDownloaded;
}
