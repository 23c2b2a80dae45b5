/*
 * Callbacks a game raises to its host: config loaded, trigger condition met, game ended, and error
 * codes.
 */
package com.media.engine.effects.huajiao.bralefen.game;

public interface IGameInterface <T extends GameBean, K extends GameItemBean>{
    void onConfigInit(T bean, String score);
    void onConditionFit(String scoreGap);
    void onGameEnd(T bean, int score, String contine);
    void onError(int errorCode);
}
