/*
 * Describes one drawable sprite: a start position and size given as ratios and converted to
 * pixels, a pixel anchor offset that moves it each frame, a movement state, and a frame count for
 * its image sequence. The copy constructor clones a template's layout, so many sprites can share
 * one configured sprite.
 */
package com.media.engine.effects.huajiao.bralefen.game;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class GameItemBean{
    public String filename;
    public String sound;

    public int type;
    public int stat = 0;
    public int itemType = -1;
    public int statusType = 0;
    public float startPositionX = 0;//开始的位置  坐标采用比例 如：5/24，实际位置为 width *  5/24
    public float startPositionY = 0;
    public int desPositionX = 0;//目标位置，由开始位置的比例转化真实的坐标
    public int dexPositionY = 0;
    public float drawSizeX = 0;//大小比例，实际宽度为 width * drawSizeX
    public float drawSizeY = 0;
    public int desImageWidth = 0;//画出来imgae的真实大小
    public int desImageHeight = 0;
    public int frameCount = 0;

    public String soundFilePath; //移动的语音文件
    //anchor指定图片锚点坐标， position指定图片的位置  先根据比率算出position的位置，在根据anchor与position的关系定位
    public int anchorOffsetX = 0;//锚点坐标x 相对png图的位置  锚点移动的距离
    public int anchorOffsetY = 0;//锚点y

	public static int MOVE_STAT_INIT= 0;
    public List<Point> scorePoints = new ArrayList();


    public GameItemBean() {
    }

	/**
	 * Copies only layout and image fields. type, stat, statusType, the ratio start position,
	 * soundFilePath and scorePoints keep their defaults, so a copy starts in state 0 with an empty
	 * point list. A null source gives an all-default item.
	 */
	public GameItemBean(GameItemBean gameItemBean) {
		if(gameItemBean != null) {
			itemType = gameItemBean.itemType;
			sound = gameItemBean.sound;
			imageDirName = gameItemBean.imageDirName;
			dexPositionY = gameItemBean.dexPositionY;
            desPositionX = gameItemBean.desPositionX;

            drawSizeX = gameItemBean.drawSizeX;
            drawSizeY = gameItemBean.drawSizeY;

            desImageHeight = gameItemBean.desImageHeight;
            desImageWidth = gameItemBean.desImageWidth;

            anchorOffsetY = gameItemBean.anchorOffsetY;//锚点y
            anchorOffsetX = gameItemBean.anchorOffsetX;//锚点坐标x 相对png图的位置

            frameCount = gameItemBean.frameCount;
            filename = gameItemBean.filename;
        }
    }

    public String imageDirName;

    /**
     * Also zeroes the anchor offsets, so a reset item sits at its converted position without its
     * configured offset.
     */
    public void reset() {
        stat = MOVE_STAT_INIT;
        anchorOffsetX = 0;
        anchorOffsetY = 0;
    }

}
