/*
 * Runs the physics and layout for a side-scrolling game in which the microphone level, in dB,
 * makes the player jump. Ground tiles are made from random templates on the right and scrolled
 * left at a speed that grows with elapsed time and distance. Distance also drives the score and
 * the gaps and heights of new tiles. The player walks, rises on a loud sound along a parabola, and
 * falls when no tile is under it, all timed in 33 ms steps of the system clock. State is split
 * between this object and the shared bean.
 */
package com.media.engine.effects.huajiao.bralefen.game.sound;

import com.media.engine.effects.huajiao.bralefen.game.IGameInterface;

import java.util.Iterator;
import java.util.List;

public class SoundGameControl {

    private static SoundGameControl mInstance = null;
    private int distance;
    private SoundGameBean mGameBean;
    private float upSpeed = 0;//像素
    private float accelerationOfGravity = 1000 * 1.0f / 1000000;
    private long upStartTime = 0;
    private long downStartTime = 0;
    public static final int PLAYER_STAT_WALK = 1;
    public static final int PLAYER_STAT_UP = 2;
    public static final int PLAYER_STAT_DOWN = 3;
    private int cloudSpeed = 5;
    private int playerX = 0;
    private int mDisplayWidth = 0;
    private int mDisplayHight = 0;
    private static final int MAX_DB = 85;
    private static final String TAG = "SoundGameControl";
    private long gameStartTime = 0;
    private static final int JUMP_LINE_DB = 70;//跳动的阙值
    private static final int RESTART_LINE_DB = 75;//重启的阙值
    private static final float TIME_PER_FRAME = 33.0f;//每帧时间间隔
    private long lastFrameTime = 0;
    private int bgSpeed = 5;
    private float downloadOffset = 0;
    private float brickDist = 0;
    private int brickDistIndex = 0;
    private float hight = 0;

    /**
     * Gravity and base jump speed scale with the display: for 720 by 1280, gravity is 1.28 px per
     * frame squared and the jump speed is 18 px per frame.
     */
    protected SoundGameControl(SoundGameBean mGameBean, int widith, int height) {
        this.mGameBean = mGameBean;
        mDisplayHight = height;
        mDisplayWidth = widith;
        accelerationOfGravity = mDisplayHight / 1000.0f;
        upSpeed = mDisplayWidth / 40.f;
    }

    protected int getPlayerStat(){
        return mGameBean.mPlayerStat;
    }

    public boolean isWalking(){
        return PLAYER_STAT_WALK == mGameBean.mPlayerStat;
    }
    public boolean isUpding(){
        return PLAYER_STAT_UP == mGameBean.mPlayerStat;
    }
    public boolean isDownloading(){
        return PLAYER_STAT_DOWN == mGameBean.mPlayerStat;
    }

    /**
     * Zeroing lastFrameTime makes the next ground move use the base speed instead of a time-based
     * one.
     */
    protected void onGameStart() {
        gameStartTime = System.currentTimeMillis();
        distance = 0;
        bgSpeed = 0;
        lastFrameTime =0;
    }

    protected boolean isShowTips() {
        // True for the first three seconds after onGameStart.
        return (System.currentTimeMillis() - gameStartTime) < 1000 * 3;
    }

    protected boolean checkRestart(SoundGameItemBean item, float db) {
        // A restart needs a dead item and a level of at least 75 dB, which is louder than the
        // level above 70 that starts a jump.
        return (item != null && item.stat == SoundGameItemBean.MOVE_STAT_DIED && db >= RESTART_LINE_DB);
    }

    /**
     * Both totals grow by the last scroll step. A 7 px step adds 7 to distance and 0.7 to the
     * score.
     */
    protected void computeScore() {
        if (mGameBean != null) {
            distance += bgSpeed;
            mGameBean.score += bgSpeed / 10f;
        }
    }

    public boolean checkInOneFrame() {
        // True within 80 ms of the last ground move. Before the first move lastFrameTime is 0, so
        // it is false.
        return (System.currentTimeMillis() - lastFrameTime) < 80;

    }

    /**
     * Drops every cloud whose left edge is past 0. It adds one random copy of either template only
     * when no cloud lies right of mid-screen, with an x offset from 0 up to half the width and a y
     * offset from 0 up to an eighth of the height.
     */
    protected void initCloudBeans(List<SoundGameItemBean> items, SoundGameItemBean cloud1, SoundGameItemBean cloud2) {
        if (items != null) {
            Iterator<SoundGameItemBean> iterator = items.iterator();
            boolean needAdd = true;
            while (iterator.hasNext()) {
                SoundGameItemBean next = iterator.next();
                if ((next.desPositionX + next.anchorOffsetX) < 0) {
                    iterator.remove();
                } else if ((next.desPositionX + next.anchorOffsetX) > (mDisplayWidth/2)) {
                    needAdd = false;
                }

            }
            if (needAdd) {
                SoundGameItemBean item;
                if (Math.random() > 0.5) {
                    item = new SoundGameItemBean(cloud2);
                } else {
                    item = new SoundGameItemBean(cloud1);
                }
                item.anchorOffsetX = (int) (Math.random() * (mDisplayWidth/2));
                item.anchorOffsetY = (int) (Math.random() * (mDisplayHight / 8));
                items.add(item);
            }
        }
    }

    /**
     * 移动云朵
     */
    protected void moveCloud(List<SoundGameItemBean> items) {
        if (items != null) {
            Iterator<SoundGameItemBean> iterator = items.iterator();
            while (iterator.hasNext()) {
                SoundGameItemBean next = iterator.next();
                next.anchorOffsetX -= cloudSpeed;
            }
        }
    }

    /**
     * 根据公式计算距离
     * */
    private void computeDistanceWieght(){

        // Both divisions are on ints, so the weight is a whole number from 0 to 4. For width 720
        // and distance 7200, the weight is 2, the gap 252 px, the index 2 and the height range 144
        // px.
        float wieght =  Math.min(distance / mDisplayWidth /5, 4);//超过后就用最大的值
        brickDist = (float)( (0.05 * wieght + 0.25) * mDisplayWidth);
        brickDistIndex = (int)(wieght);
        brickDistIndex = Math.min(3, brickDistIndex);
        hight = (wieght * mDisplayWidth/20 + mDisplayWidth / 10f );
    }

    /**
     * Adds tiles until the row's right end reaches yujingLine, then scrolls the whole row. Per
     * call, at most the first tile is dropped, and only once its right edge is off screen.
     */
    protected void checkBgBeans(List<SoundGameItemBean> bgCloud, int yujingLine) {
        if (bgCloud != null) {
            computeDistanceWieght();
            ////////////计算位置／取得结尾的坐标
            int canFillWidth = 0;
            // canFillWidth ends as the last tile's right edge, where the row ends.
            for (int j = 0; j < bgCloud.size(); j++) {
                SoundGameItemBean bgItem = bgCloud.get(j);
                int rightDiff = (bgItem.desPositionX + bgItem.desImageWidth);
                canFillWidth = rightDiff + bgItem.anchorOffsetX;
            }
            SoundGameItemBean leftItemBean = null;
            if (bgCloud.size() > 0) {
                SoundGameItemBean bgItem = bgCloud.get(0);
                int rightDiff = (bgItem.desPositionX + bgItem.desImageWidth);
                if ((rightDiff + bgItem.anchorOffsetX) < 0) {
                    bgCloud.remove(0);
                }
            }
            if (bgCloud.size() > 0) {
                SoundGameItemBean bgItem = bgCloud.get(bgCloud.size() - 1);
                leftItemBean = bgItem;
            }
            // Each pass must move the row's end right, or the loop never ends. mGroundBg must be
            // non-empty whenever this runs.
            while (canFillWidth < yujingLine) {
                SoundGameItemBean newItem;
                // An empty row starts at x 0 with the last template, which keeps its configured
                // offsets.
                if (canFillWidth == 0) {//第一次进来的时候，使用最后一块地板
                    newItem = new SoundGameItemBean(mGameBean.mGroundBg.get(mGameBean.mGroundBg.size() - 1));
                } else {
                    // The index falls in [3 - brickDistIndex, size) and is capped at the last
                    // template. With 6 templates it is 3 to 5 at the start and 0 to 5 from weight
                    // 3 on.
                    float min = 3 - brickDistIndex;//下界
                    float max = mGameBean.mGroundBg.size() - min;//范围

                    int index = Math.min(mGameBean.mGroundBg.size() - 1, (int) (min + Math.random() * max));
                    newItem = new SoundGameItemBean(mGameBean.mGroundBg.get(index));

                    // The new tile moves up or down by up to hight and sits brickDist past the
                    // previous tile's end.
                    newItem.anchorOffsetY = (int) (Math.random() * (hight));
                    if (Math.random() * 2 > 1) {
                        newItem.anchorOffsetY *= -1;
                    }
                    newItem.anchorOffsetX = (int) brickDist;
                }

                if (leftItemBean != null) {
                    newItem.desPositionX = leftItemBean.desPositionX + (leftItemBean.desImageWidth) + leftItemBean.anchorOffsetX;
                    leftItemBean = newItem;
                } else {
                    newItem.desPositionX = 0;//第一个位置为0
                    leftItemBean = newItem;
                }

                canFillWidth = newItem.desPositionX + newItem.desImageWidth + newItem.anchorOffsetX;
                bgCloud.add(newItem);
            }
            moveBgBeansPosition(bgCloud, mGameBean.mPlayersList);//加入了马上移动
        }
    }
    /**
     * 移动地板
     * */
    private void moveBgBeansPosition(List<SoundGameItemBean> bgCloud, SoundGameItemBean mPlayerItem) {
        if (bgCloud != null) {
            // Speed is the number of 33 ms frames since the last move, times one percent of the
            // width, plus a share of distance. At width 720, 66 ms and distance 10000 that is 14.4
            // + 8, so 22 px.
            float allScale = (System.currentTimeMillis() - lastFrameTime) / TIME_PER_FRAME;
            if (lastFrameTime == 0) {
                bgSpeed = 1 * mDisplayWidth / 100 ;
            } else {
                bgSpeed = (int) (allScale * mDisplayWidth / 100 + distance * 0.0008);
            }
            for (int j = 0; j < bgCloud.size(); j++) {
                SoundGameItemBean bgItem = bgCloud.get(j);
                bgItem.anchorOffsetX -= bgSpeed;
            }
            computeScore();
            lastFrameTime = System.currentTimeMillis();
        }
    }

    protected void computePlayerPosition(SoundGameItemBean itemBean, long frameIndex ,float db,IGameInterface<SoundGameBean, SoundGameItemBean> iGameInterface,String score) {
        if (itemBean != null) {
            playerX = itemBean.desPositionX + itemBean.anchorOffsetX;
            if (itemBean.stat == SoundGameItemBean.MOVE_STAT_UP) {
                // The up offset is recomputed from the jump start each time, not added up.
                itemBean.anchorOffsetY = getPlayerY((int) db);
            } else if (itemBean.stat == SoundGameItemBean.MOVE_STAT_DOWN) {
                // The total fall follows -0.5 * g * t squared, with t in 33 ms frames. For example, g
                // 1.28 and t 5 give -16. Each call moves by the change since the last call, capped at -50.
                float currentDiff = (System.currentTimeMillis() - downStartTime) / TIME_PER_FRAME;
                int offset = (int) (currentDiff * (-0.5 * accelerationOfGravity * currentDiff) - downloadOffset);//下降的时候需要缓降
                offset = Math.max(offset, -50);//最大值为50
                downloadOffset += offset;
                itemBean.anchorOffsetY += offset;
                // The player dies once its top edge, y plus offset plus height, falls below 0.
                if ((itemBean.dexPositionY + itemBean.anchorOffsetY + itemBean.desImageHeight) < 0) {
                    itemBean.stat = SoundGameItemBean.MOVE_STAT_DIED;
                    itemBean.downStartFrameIndex = 0;
                }

            } else if (itemBean.stat == SoundGameItemBean.MOVE_STAT_WALK) {
                // Each walking frame restores the base speed, so only a jump starting now gets the
                // boost. Above 70 dB the host is notified and the speed rises by a fifteenth per
                // dB, so 85 dB doubles it.
                upSpeed = mDisplayWidth/ 40.f;
                if (db > JUMP_LINE_DB) {
                    if(iGameInterface != null){
                        iGameInterface.onConditionFit(score);
                    }
                    upSpeed *= (1 + (db -JUMP_LINE_DB)/15f);
                    upStartTime = System.currentTimeMillis();
                    itemBean.upStartFrameIndex = frameIndex;
                    itemBean.stat = SoundGameItemBean.MOVE_STAT_UP;
                }
            }
        }
    }

    /**
     * Gives v*t - 0.5*g*t*t, with t in 33 ms frames since the jump. With v 18, g 1.28 and t 10
     * this is 116 px.
     */
    private int getPlayerY(int db) {
        float ratio = (System.currentTimeMillis() - upStartTime) / TIME_PER_FRAME;
        double ratio2 = (upSpeed * ratio - ratio * (0.5 * accelerationOfGravity * ratio));
        return (int)ratio2;

    }

    /**
     * 加速下降
     * */
    protected float computeItemBeanPosition(int db) {
        //小于这个阀值就要通降
        float softDownDb = (db - JUMP_LINE_DB);
        // Negative below 70 dB: with gravity 1.28, 40 dB gives -1.28 and 100 dB gives 1.28.
        return accelerationOfGravity *softDownDb/30f;
    }

    /**
     * Checks the player against the first tile whose span holds the point two thirds across the
     * player, measured without the player's anchor offset. While falling it returns false at once.
     */
    protected boolean checkEnd(List<SoundGameItemBean> bgCloud, SoundGameItemBean mPlayerItem) {
        boolean isEnd = false;
        if (bgCloud != null && mPlayerItem != null) {
            if (mPlayerItem.stat == SoundGameItemBean.MOVE_STAT_DOWN) {
                return false;
            }
            for (int i = 0; i < bgCloud.size(); i++) {
                SoundGameItemBean bean = bgCloud.get(i);
                int left = bean.desPositionX + bean.anchorOffsetX;
                int right = left + bean.desImageWidth;
                //头在前中间
                if (mPlayerItem.desPositionX + (mPlayerItem.desImageWidth* 2 / 3) > left && mPlayerItem.desPositionX + (mPlayerItem.desImageWidth* 2 / 3) < right) {

                    if (mPlayerItem.stat == SoundGameItemBean.MOVE_STAT_UP) {
                        // A rising player whose offset has dropped below the tile's lands and
                        // walks at the tile's height; the method returns false.
                        if (mPlayerItem.anchorOffsetY < bean.anchorOffsetY) {
                            mPlayerItem.stat = SoundGameItemBean.MOVE_STAT_WALK;
                            mPlayerItem.anchorOffsetY = bean.anchorOffsetY;
                            mPlayerItem.upStartFrameIndex = 0;
                        }
                    }
                    return isEnd;
                } else {
                    // While rising, a tile that starts right of the player and whose top edge is
                    // above the player's top edge makes the method return true.
                    if (mPlayerItem.stat == SoundGameItemBean.MOVE_STAT_UP && ((bean.desPositionX + bean.anchorOffsetX) > mPlayerItem.desPositionX)) {
                        int pleftY = (mPlayerItem.dexPositionY + mPlayerItem.anchorOffsetY + mPlayerItem.desImageHeight);
                        int leftY = (bean.dexPositionY + bean.anchorOffsetY);
                        if (pleftY < (leftY + bean.desImageHeight)) {
                            return true;
                        }
                    }
                }
            }
        }
        // With no tile under it, a player that is not rising starts a fall: the fall clock and the
        // summed drop are reset, and the method returns true.
        if (mPlayerItem.stat != SoundGameItemBean.MOVE_STAT_UP) {//一旦有想下的速效果就会马上下降
            downStartTime = System.currentTimeMillis();
            downloadOffset = 0;
            isEnd = true;
        }
        return isEnd;
    }

}
