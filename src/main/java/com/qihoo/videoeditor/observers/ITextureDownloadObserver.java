package com.qihoo.videoeditor.observers;

import com.qihoo.videoeditor.core.ErrorType;
import com.qihoo.videoeditor.data.StickerViewDataItem;

/**
 * Told when a sticker's zip has been downloaded and unpacked, or why not.
 */
public interface ITextureDownloadObserver {
    void onGetTextureSuccess(StickerViewDataItem dataItem);

    void onGetTextureFailed(StickerViewDataItem dataItem, ErrorType error);
}
