package com.bralefen.effvideo;

/**
 * Output size of the recording, fixed when a segment starts (LocalVideoFragment.onRecordStarted).
 */
public final class RecordSize {
    private static int width = 720;
    private static int height = 1280;

    private RecordSize() {
    }

    public static void setWidth(int w) {
        width = w;
    }

    public static void setHeight(int h) {
        height = h;
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }
}
