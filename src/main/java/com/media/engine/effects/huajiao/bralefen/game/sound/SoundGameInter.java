/*
 * Narrows the game callbacks to SoundGameBean and SoundGameItemBean; onConditionFit is inherited
 * unchanged.
 */
package com.media.engine.effects.huajiao.bralefen.game.sound;

import com.media.engine.effects.huajiao.bralefen.game.IGameInterface;

public interface SoundGameInter extends IGameInterface<SoundGameBean, SoundGameItemBean>{
    void onConfigInit(SoundGameBean bean,String score);
    void onError(int errorCode);
    void onGameEnd(SoundGameBean bean,int score, String contine);
}
