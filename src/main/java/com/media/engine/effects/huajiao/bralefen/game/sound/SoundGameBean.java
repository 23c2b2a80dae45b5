/*
 * Builds the sound game's configuration from JSON. It reads the top-level name, ID, type, ground
 * folder and music names, then makes one SoundGameItemBean per sprite key, each scaled to the
 * canvas by SoundGameItemBean.parseConfig. Ground tiles form a list of templates that
 * SoundGameControl picks from at random. The player, score, restart, tips and two cloud sprites
 * are single templates. The sprite fields and mPlayerStat are package-private, so SoundGameControl
 * reads them directly.
 */
package com.media.engine.effects.huajiao.bralefen.game.sound;

import com.media.engine.effects.huajiao.bralefen.game.GameBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoundGameBean extends GameBean {
    /*背景图片参数*/
    List<SoundGameItemBean> mGroundBg;

    SoundGameItemBean mPlayersList;
    SoundGameItemBean mScore;
    SoundGameItemBean mRestart;
    SoundGameItemBean mTips;
    SoundGameItemBean mCloud1;
    SoundGameItemBean mCloud2;
    /**
     * Compared against the PLAYER_STAT_ constants in SoundGameControl.
     */
    int mPlayerStat;
    /*输入参数*/

    public String bgMusicPath;
    public String groundDir;
    public String jumpMusicPath;
    public String jumpMusic;

    /**
     * Returns null only for a null object. A missing string key reads as empty and a missing
     * number as 0, and each absent sprite key leaves its field null.
     */
    public static SoundGameBean parseJson(JSONObject jsonFile, int width, int height) {
        SoundGameBean gameBean = null;
        if (jsonFile != null) {
            gameBean = new SoundGameBean();
            gameBean.name = jsonFile.optString("name");
            gameBean.id = jsonFile.optString("ID");
            gameBean.type = jsonFile.optInt("type");
            gameBean.groundDir= jsonFile.optString("ground_dir");
            gameBean.bgMusic= jsonFile.optString("music");//背景音乐
            gameBean.jumpMusic= jsonFile.optString("jumpmusic");

            JSONArray groundSprites = jsonFile.optJSONArray("groundsprites");
            if (groundSprites != null) {
                gameBean.mGroundBg = new ArrayList<SoundGameItemBean>();
                for (int i = 0; i < groundSprites.length(); i++) {
                    // An entry that is not an object gives null here, so null is added to
                    // mGroundBg and the list positions are kept.
                    JSONObject objectSprites = groundSprites.optJSONObject(i);
                    SoundGameItemBean retGroundBean = SoundGameItemBean.parseConfig(objectSprites, width, height);
                    gameBean.mGroundBg.add(retGroundBean);
                }
            }

            JSONObject playerJson = jsonFile.optJSONObject("playersprites");
            if (playerJson != null) {
                gameBean.mPlayersList = SoundGameItemBean.parseConfig(playerJson, width, height);
            }
            JSONObject scoreJson = jsonFile.optJSONObject("scoresprites");
            if (scoreJson != null) {
                gameBean.mScore = SoundGameItemBean.parseConfig(scoreJson, width, height);
            }
            JSONObject restartJson = jsonFile.optJSONObject("restartprites");
            if (restartJson != null) {
                gameBean.mRestart = SoundGameItemBean.parseConfig(restartJson, width, height);
            }

            JSONObject tipsJson = jsonFile.optJSONObject("tipsprites");
            if (tipsJson != null) {
                gameBean.mTips = SoundGameItemBean.parseConfig(tipsJson, width, height);
            }

            JSONObject cloud1Json = jsonFile.optJSONObject("cloud1sprites");
            if (cloud1Json != null) {
                gameBean.mCloud1 = SoundGameItemBean.parseConfig(cloud1Json, width, height);
            }
            // The key without a digit fills mCloud2.
            JSONObject cloudJson = jsonFile.optJSONObject("cloudsprites");
            if (cloudJson != null) {
                gameBean.mCloud2 = SoundGameItemBean.parseConfig(cloudJson, width, height);
            }
        }
        return gameBean;
    }
}
