package com.qihoo.videoeditor.observers;

import com.qihoo.videoeditor.core.ErrorType;
import com.qihoo.videoeditor.data.ConfigData;

import java.util.List;

/**
 * Told when the sticker list has been fetched, or why not.
 */
public interface IConfigDownloadObserver {
    void onGetConfigSuccess(List<ConfigData> configList);

    void onGetConfigFailed(ErrorType error);
}
