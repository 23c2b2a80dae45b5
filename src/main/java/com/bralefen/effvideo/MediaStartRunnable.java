/*
 * On the render thread, hands a media file to the camera fragment's gift renderer, sized to the
 * camera preview.
 */
package com.bralefen.effvideo;

/**
 * Starts playing a media file over the preview on the render thread.
 */
final class MediaStartRunnable implements Runnable {
    private final LocalVideoFragment fragment;
    private final boolean complete;
    private final String path;
    private final boolean isVideo;
    private final long volume;

    MediaStartRunnable(LocalVideoFragment fragment, boolean complete, String path, boolean isVideo, long volume) {
        this.fragment = fragment;
        this.complete = complete;
        this.path = path;
        this.isVideo = isVideo;
        this.volume = volume;
    }

    @Override
    public void run() {
        // Nothing is set when either the gift renderer or the camera control is missing.
        if (fragment.giftRenderer != null && fragment.cameraControl != null) {
            // The media type goes as 1 for video and 0 otherwise, together with the preview's
            // width and height and the fragment itself.
            fragment.giftRenderer.setGift(isVideo ? 1 : 0, path, fragment.cameraControl.getPreviewWidth(),
                    fragment.cameraControl.getPreviewHeight(), fragment);
        }
    }
}
