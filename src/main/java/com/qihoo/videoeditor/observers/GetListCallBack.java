package com.qihoo.videoeditor.observers;

import com.qihoo.videoeditor.data.FaceItemBean;

import java.util.List;

/**
 * Answers of a FaceU list request for a tab key: the kept list first, then the fresh one (flag:
 * whether it changed) or, on failure, the kept one.
 */
public interface GetListCallBack {
    void cached(String key, List<FaceItemBean> list);

    void success(String key, List<FaceItemBean> list, boolean flag);

    void failed(String key, List<FaceItemBean> list);
}
