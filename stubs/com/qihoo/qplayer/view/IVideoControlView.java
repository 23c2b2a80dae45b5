// Stand-in for the control view type of the 360 player SDK (com.qihoo.qplayer.view.
// IVideoControlView; not served by any registry): shows duration, buffering and play progress.
package com.qihoo.qplayer.view;

public interface IVideoControlView {
    void setDuration(int duration);

    void updateBuffering(int percent);

    void updatePlayProgress(int position, int duration);
}
