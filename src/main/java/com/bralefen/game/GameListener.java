package com.bralefen.game;

/**
 * What a mini-game asks of the camera: its sounds, the microphone level, and its end.
 */
public interface GameListener {
    void onGameReady(GameSoundConfig config, String bgmPath);

    void onGameOver(int score);

    void playSound(String path);

    float getVoiceValue();
}
