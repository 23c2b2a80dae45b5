// Stand-in for the media player of the 360 player SDK (com.qihoo.qplayer.QMediaPlayer; the SDK
// and its native player library are not served by any registry): without the native library it
// never leaves Idle, shows nothing and knows no video size.
package com.qihoo.qplayer;

import android.view.SurfaceHolder;

public class QMediaPlayer {

    public enum States {
        Idle, Prepared, Started, Paused
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(QMediaPlayer mp, int width, int height);
    }

    private OnVideoSizeChangedListener sizeListener;
    private SurfaceHolder display;

    public static void staticInit() {
    }

    public States getState() {
        return States.Idle;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void detachDisplay() {
        display = null;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }
}
