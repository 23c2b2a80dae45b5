// Stand-in for the media engine SDK's compose callback (com.media.engine.composer.ComposeListener;
// the native video engine is not in the tree).
package com.media.engine.composer;

public interface ComposeListener {
    void onProgress(float progress);

    void onComplete();

    void onError(Exception e);
}
