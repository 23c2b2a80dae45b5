package com.qihoo.share.framework;

/**
 * Receives the outcome of a share or OAuth request.
 */
public interface ShareCallBackListener {
    void callback(ShareResult result);
}
