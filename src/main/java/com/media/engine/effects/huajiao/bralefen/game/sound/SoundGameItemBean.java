/*
 * Sprite for the sound game. It adds per-state frame counts and start frame indices, constants for
 * type and movement state, and a parser that turns one JSON sprite object into pixel values for a
 * canvas. SoundGameBean parses templates with it, and SoundGameControl copies them for each tile
 * or cloud.
 */
package com.media.engine.effects.huajiao.bralefen.game.sound;

import com.media.engine.effects.huajiao.bralefen.game.GameItemBean;

import org.json.JSONObject;

public class SoundGameItemBean extends GameItemBean{

	public int walkCount= 0;//一个状态的总共的画面帧数
	public int upCount = 0;//一个状态的总共的画面帧数
	public long walkStartFrameIndex = 0;
	public long upStartFrameIndex = 0;
	public long downStartFrameIndex = 0;

	public final static int TYPE_CLOUD = 1;
	public final static int TYPE_PLAYER = 2;
	public final static int TYPE_SROCE = 4;
	public final static int TYPE_BG_GROUND = 5;

	public final static int MOVE_STAT_WALK = 1;
    public final static int MOVE_STAT_UP = 2;
    public final static int MOVE_STAT_DOWN = 3;
	public final static int MOVE_STAT_DIED = 4;
	public final static int MOVE_STAT_DISAPPEAR = 5;

	public SoundGameItemBean() {
	}

	/**
	 * Copies only the base layout fields, so walkCount, upCount and the frame indices start at 0.
	 */
	public SoundGameItemBean(SoundGameItemBean gameItemBean) {
		super(gameItemBean);

	}

    @Override
    public void reset() {
		super.reset();
        walkStartFrameIndex = 0;
        upStartFrameIndex = 0;
    }

    /**
     * Ratios become pixels by multiplying by the canvas size and truncating: position_x 0.25 on
     * width 720 gives x 180. A missing double key reads as NaN, which casts to int 0, while
     * startPositionX keeps the NaN. Returns null for a null object.
     */
    public static SoundGameItemBean parseConfig(JSONObject json, int width, int height) {

		SoundGameItemBean itemBean = null;
		if (json != null) {
			itemBean = new SoundGameItemBean();
			itemBean.itemType = json.optInt("type");
			itemBean.filename = json.optString("fileName");
			itemBean.sound = json.optString("sound");
			itemBean.imageDirName = json.optString("image_names");

			itemBean.startPositionX = (float)json.optDouble("position_x");
			itemBean.startPositionY = (float)json.optDouble("position_y");
			//////////坐标系转化
			itemBean.desPositionX = (int) (width * itemBean.startPositionX );
			itemBean.dexPositionY = (int) (height * itemBean.startPositionY );

			/////////////计算大小
			itemBean.drawSizeX = (float)json.optDouble("drawSize_x");
			itemBean.drawSizeY = (float)json.optDouble("drawSize_y");

			itemBean.desImageWidth = (int) (width * itemBean.drawSizeX);
			itemBean.desImageHeight = (int) (height * itemBean.drawSizeY);


			itemBean.anchorOffsetX = (int) (width * json.optDouble("anchor_offset_x"));
			itemBean.anchorOffsetY = (int) (height * json.optDouble("anchor_offset_y"));
			itemBean.frameCount = json.optInt("frame_count");
			// itemType must already be set here, since only players read the walk and up counts.
			if (itemBean.isPLayer()) {
				itemBean.walkCount = json.optInt("moveCount");
				itemBean.upCount = json.optInt("upCount");
			}
		}
		return itemBean;
    }
	public boolean isBgType() {
		return TYPE_BG_GROUND == itemType;
	}

	public boolean isPLayer() {
		return TYPE_PLAYER == itemType;
	}
	
}
