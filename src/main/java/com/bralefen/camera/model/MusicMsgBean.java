package com.bralefen.camera.model;

/**
 * The music picked in the music picker, posted on the app's event bus.
 */
public class MusicMsgBean {
    public String mAudioPath;
    public String mMusicIconUri;

    public MusicMsgBean(String audioPath, String musicIconUri) {
        mAudioPath = audioPath;
        mMusicIconUri = musicIconUri;
    }
}
