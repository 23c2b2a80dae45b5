// Stand-in for the base player controller of the 360 player SDK (com.qihoo.qplayer.controller.
// AbsMediaPlayerController; not served by any registry): keeps the control views and the surface;
// with no native player it starts nothing, knows no duration and never calls the player hooks.
package com.qihoo.qplayer.controller;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.view.IVideoControlView;
import com.qihoo.qplayer.view.QihooSurfaceView;

import java.util.Collections;
import java.util.List;

public abstract class AbsMediaPlayerController {

    protected List<? extends IVideoControlView> mControlViewList;
    protected QihooSurfaceView mSurfaceView;

    public AbsMediaPlayerController(List<? extends IVideoControlView> controlViewList, QihooSurfaceView surfaceView) {
        mControlViewList = controlViewList;
        mSurfaceView = surfaceView;
    }

    public AbsMediaPlayerController(IVideoControlView controlView, QihooSurfaceView surfaceView) {
        this(controlView == null ? null : Collections.singletonList(controlView), surfaceView);
    }

    protected void showPrepared() {
    }

    public void start() {
    }

    public int getDuration() {
        return 0;
    }

    protected abstract void firstFrameDone();

    protected abstract void prepared();

    protected abstract void buffering(int percent);

    protected abstract void seekComplete();

    protected abstract void positionChange(int position, int duration);

    protected abstract void info(Object info);

    protected abstract void completion();

    protected abstract void error(QMediaPlayer player, int what, Object extra);
}
