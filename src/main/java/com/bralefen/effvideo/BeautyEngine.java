package com.bralefen.effvideo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.bralefen.base.BaseApplication;
import com.bralefen.bean.comment.GiftBean;
import com.qihoo.videoeditor.data.FaceItemBean;

/**
 * State of the camera's effects: the chosen faceu sticker, the chosen scene (gift), the running
 * mini-game and the requests that need face detection. Changes are announced with the local
 * broadcasts that LocalVideoFragment and LocalVideoControlFragment listen to.
 */
public class BeautyEngine {
    public static final String ACTION_GAME = "action_game_state_changed";
    public static final String ACTION_FACEU = "action_faceu_effect_state_change";
    public static final String ACTION_SCENE = "action_scene_effect_state_change";

    private static BeautyEngine instance;

    private FaceItemBean faceuItem;
    private String faceuGroup = "";
    private FaceItemBean sceneItem;
    private GiftBean sceneGift;
    private String scenePath;
    private int gameType = 0;
    private int gameState = 0;
    private int requests = 0;
    private final float[] beautyParams = new float[16];

    public static synchronized BeautyEngine getInstance() {
        if (instance == null) {
            instance = new BeautyEngine();
        }
        return instance;
    }

    /** Drops every effect and game. */
    public static synchronized void clearState() {
        instance = new BeautyEngine();
    }

    private static void send(String action) {
        Context context = BaseApplication.getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
        }
    }

    public final void setFaceu(FaceItemBean item) {
        faceuItem = item;
        faceuGroup = item != null && item.cate_cid != null ? item.cate_cid : "";
        send(ACTION_FACEU);
    }

    private int mode;

    /** The screen the effects serve now (the result preview sets 6). */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final FaceItemBean getFaceuItem() {
        return faceuItem;
    }

    public final boolean isFaceuEnabled() {
        return faceuItem != null;
    }

    public final String getFaceuId() {
        return faceuItem != null ? faceuItem.id : "";
    }

    public final String getFaceuGroup() {
        return faceuGroup;
    }

    public final void setScene(FaceItemBean item, GiftBean gift, String path) {
        sceneItem = item;
        sceneGift = gift;
        scenePath = path;
        send(ACTION_SCENE);
    }

    public final FaceItemBean getSceneItem() {
        return sceneItem;
    }

    public final String getSceneId() {
        return sceneItem != null ? sceneItem.id : "";
    }

    public final String getScenePath() {
        return scenePath;
    }

    public final GiftBean getGiftSticker() {
        return sceneGift;
    }

    public final boolean hasSticker() {
        return isEffectActive();
    }

    /** The sticker's activity index: the type of the game it belongs to (3 is the anniversary one). */
    public final int getStickerIndex() {
        return gameType;
    }

    public final boolean isEffectActive() {
        return faceuItem != null || sceneItem != null;
    }

    /** Starts game {@code type} in {@code state} (1 guide, 2 playing). */
    public final void setGame(int type, int state) {
        gameType = type;
        setGameState(state);
    }

    /** 5 ends the game keeping the take, 6 leaves it; both turn the game off. */
    public final void setGameState(int state) {
        gameState = state;
        send(ACTION_GAME);
    }

    public final int getGameState() {
        return gameState;
    }

    public final int getGameType() {
        return gameType;
    }

    public final boolean isGameOn() {
        return gameType != 0 && (gameState == 1 || gameState == 2);
    }

    /** Raises ({@code on}) or releases one request for face detection. */
    public final void setRequest(int type, boolean on) {
        if (on) {
            requests |= type;
        } else {
            requests &= ~type;
        }
    }

    public final boolean needsFaceDetect() {
        return requests != 0 || faceuItem != null;
    }

    /** Sets beauty parameter {@code type} (0 smoothing, 1 face, 2 eyes, 3 whitening, ...) to 0..1. */
    public final void setParam(int type, float value) {
        if (type >= 0 && type < beautyParams.length) {
            beautyParams[type] = Math.max(0f, Math.min(1f, value));
        }
    }

    public final float getParam(int type) {
        return type >= 0 && type < beautyParams.length ? beautyParams[type] : 0f;
    }
}
