package com.media.engine.effects.huajiao.mediatools.image;

/**
 * Told when MTImageManager cannot load a sticker set or one of its images.
 */
public interface MTImageManager$ImageManagerListener {
    void onError(int error, String errorStr);
}
