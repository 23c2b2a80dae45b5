package com.qihoo.videoeditor.observers;

/**
 * Asked to load again after the user tapped retry.
 */
public interface ReTryCallBack {
    void reTryUpdate();
}
