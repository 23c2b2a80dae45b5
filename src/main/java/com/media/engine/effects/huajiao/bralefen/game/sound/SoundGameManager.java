/*
 * Runs a tap-to-jump runner game as a per-frame image list. onConfigParse must run first: it
 * builds a SoundGameControl from the parsed SoundGameBean, resolves the music paths and seeds the
 * background and cloud items. After that, getImagesForFrameIndex is called every frame. It asks
 * the control for collisions, tips and restarts, advances each item's stat-driven animation, and
 * returns the file paths to draw. frameIndex, hasNotifyEnd and the inherited mEndOff and draw
 * lists are shared across frames, and restartGame clears them for a new round.
 */
package com.media.engine.effects.huajiao.bralefen.game.sound;

import android.text.TextUtils;

import com.media.engine.effects.huajiao.bralefen.game.IGameInterface;
import com.media.engine.effects.huajiao.bralefen.game.IGameManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SoundGameManager extends IGameManager<SoundGameBean, SoundGameItemBean> {
    private static final String TAG = "SoundGameManager";
    public static final String ZIP_NAME = "sound_game";
    public static final String SOURCE_FILE = ZIP_NAME + ".zip";
    SoundGameControl mSoundGameControl;

    private List<SoundGameItemBean> bgMeans = new ArrayList<>();
    private List<SoundGameItemBean> cloudMeans = new ArrayList<>();
    long frameIndex = 0;
    private String jumpMusic = "";//跳跃音乐的路径——从声音文件夹获取
    private boolean hasNotifyEnd = false;

    @Override
    public String getImageUrl(SoundGameItemBean itemBean, int runX) {
        boolean moving = itemBean.isPLayer();
        StringBuilder url = new StringBuilder();
        // Builds mGameFolder/imageDirName/filename followed by ".png". A single-frame item with a
        // filename uses that name alone; any other item appends runX, so filename "run" with runX
        // 3 gives run3.png.
        url.append(mGameFolder).append(File.separator).append(itemBean.imageDirName).append(File.separator);
        if (itemBean.frameCount == 1 && !TextUtils.isEmpty(itemBean.filename))
            url.append(itemBean.filename).append(".png");
        else
            url.append(itemBean.filename).append(runX).append(".png");
        return url.toString();
    }

    @Override
    public void stopGame() {
        // Reports the current score, cast to int, with an empty string, but only when both a
        // listener and a bean exist.
        super.stopGame();
        if (iGameInterface != null && mGameBean != null)
            iGameInterface.onGameEnd(mGameBean, (int) mGameBean.score, "");

    }

    @Override
    public SoundGameBean parseJson(JSONObject jsonData, int screenWidth, int screenHeight) {
        return SoundGameBean.parseJson(jsonData, screenWidth, screenHeight);
    }

    @Override
    public void onConfigParse() {
        if (mGameBean != null) {
            mEndOff = false;
            stopGame = false;
            // A fresh control is created on every parse, and onGameStart runs before the
            // background and cloud lists are checked.
            mSoundGameControl = new SoundGameControl(mGameBean, mScreenWidth, mScreenHeight);
            mSoundGameControl.onGameStart();
            // The music paths are stored on the bean before onConfigInit passes the bean and the
            // background path on.
            mGameBean.bgMusicPath = getBgMusicPath();
            mGameBean.jumpMusicPath = getJumpMusicPath();
            if (iGameInterface != null)
                iGameInterface.onConfigInit(mGameBean, getBgMusicPath());
            mSoundGameControl.checkBgBeans(bgMeans, getmScreenWidth());
            mSoundGameControl.initCloudBeans(cloudMeans, mGameBean.mCloud1, mGameBean.mCloud2);
            // bgMeans is emptied after the control has processed it, so it is empty when the first
            // frame's checkBgBeans call runs.
            bgMeans.clear();
            hasNotifyEnd = false;
            frameIndex = 0;
        }
    }

    @Override
    public List<String> getGameUrlListArray() {
        // Gives null before any config is parsed and once the round has ended.
        if (mGameBean == null || mEndOff) {
            return null;
        }
        // A non-empty inherited list is returned as is. The list built below is not stored there,
        // so it is rebuilt on each call until that field is filled.
        if (this.m_GameUrlListArray != null && !this.m_GameUrlListArray.isEmpty()) {
            return this.m_GameUrlListArray;
        }
        List<String> gameMusicUrlList = new ArrayList<>();
        addUrl(gameMusicUrlList, mGameBean.mGroundBg);//背景画面
        addUrl(gameMusicUrlList, mGameBean.mPlayersList);
        addUrl(gameMusicUrlList, mGameBean.mScore);//分数图片
        addUrl(gameMusicUrlList, mGameBean.mRestart);//重新开始
        addUrl(gameMusicUrlList, mGameBean.mTips);//提示点击跳跃
        addUrl(gameMusicUrlList, mGameBean.mCloud1);
        addUrl(gameMusicUrlList, mGameBean.mCloud2);
        return gameMusicUrlList;
    }

    public String getJumpMusicPath() {
        // An empty jumpMusic means the path is not built yet; once built, the same string is
        // returned on later calls.
        if (jumpMusic.length() > 0)
            return jumpMusic;
        StringBuilder sb = new StringBuilder();
        sb.append(mGameFolder).append(File.separator).append("sound").append(File.separator).append(mGameBean.jumpMusic);
        jumpMusic = sb.toString();
        return sb.toString();
    }

    public String getBgMusicPath() {
        StringBuilder sb = new StringBuilder();
        // Gives mGameFolder/sound/bgMusic, rebuilt on every call.
        sb.append(mGameFolder).append(File.separator).append("sound").append(File.separator).append(mGameBean.bgMusic);
        return sb.toString();
    }


    @Override
    public <X extends IGameInterface> List<String> getImagesForFrameIndex(long frame_index, X iGameInterface) {
        if (stopGame)
            return null;
        if (mSoundGameControl == null)
            return null;
        // Within the same frame the previous list is returned unchanged and frameIndex does not
        // advance.
        if (mSoundGameControl.checkInOneFrame())//如果在同一帧之内，图片不需要切换
            return drawGameItemBeanUrls;
        // frameIndex counts distinct rendered frames, so the first frame after a reset is 1.
        ++frameIndex;
        if (mGameBean != null) {
            // The end screen draws only the score digits and the restart image.
            if (mEndOff) {
                drawGameItemBean.clear();
                drawGameItemBeanUrls.clear();

                getScoresImagePath(mGameBean.mScore, (int) mGameBean.score, drawGameItemBeanUrls);
                getImagePath(mGameBean.mRestart, frameIndex, drawGameItemBeanUrls);
                // hasNotifyEnd makes onGameEnd fire once per round, not once per frame.
                if (!hasNotifyEnd) {
                    hasNotifyEnd = true;
                    iGameInterface.onGameEnd(mGameBean, (int) mGameBean.score, "");
                }
                // When the control reports a restart for the player, the round resets and
                // frameIndex returns to 0.
                if (mSoundGameControl.checkRestart(mGameBean.mPlayersList, 40)) {
                    restartGame();
                }
            } else {
                // Draw order is tips, background items, player, then score.
                drawGameItemBeanUrls.clear();
                drawGameItemBean.clear();
                if (mSoundGameControl.isShowTips())
                    getImagePath(mGameBean.mTips, frameIndex, drawGameItemBeanUrls);//获取提示的图片路径
                mSoundGameControl.checkBgBeans(bgMeans, getmScreenWidth());
                if (bgMeans != null) {
                    getImagePath(bgMeans, frameIndex, drawGameItemBeanUrls);//获取背景的图片路径

                }
                getImagePath(mGameBean.mPlayersList, frameIndex, drawGameItemBeanUrls);//获取player
                getScoresImagePath(mGameBean.mScore, (int) mGameBean.score, drawGameItemBeanUrls);//获取分数
                if (mSoundGameControl.checkEnd(bgMeans, mGameBean.mPlayersList))//判断是否碰撞
                {
                    // Only stats 1 and 2 switch to 3, so repeated collisions do not re-anchor a
                    // fall that has already started.
                    if (1 == mGameBean.mPlayersList.stat || 2 == mGameBean.mPlayersList.stat) {
                        mGameBean.mPlayersList.stat = 3;
                        mGameBean.mPlayersList.downStartFrameIndex = frameIndex;
                    }
                }
            }
            return drawGameItemBeanUrls;
        }
        return null;
    }

    private void getImagePath(SoundGameItemBean itemBean, long frameIndex, List<String> resultUrls) {
        // Items with stat 5 are skipped entirely.
        if (itemBean.stat == 5)
            return;
        if (itemBean.frameCount == 1) {//静态图
            // Static items always use frame 0, since 0 % 1 is 0.
            resultUrls.add(getImageUrl(itemBean, 0 % 1));
            drawGameItemBean.add(itemBean);
        } else if (itemBean.itemType == 1) {

            // These items loop through all frameCount images by the global frameIndex and are not
            // added to drawGameItemBean.
            resultUrls.add(getImageUrl(itemBean, (int) frameIndex % itemBean.frameCount));
        } else {
            // A player in its initial state with walk frames enters stat 1, and its cycle is
            // anchored at the current frame.
            if (itemBean.stat == SoundGameItemBean.MOVE_STAT_INIT && itemBean.walkCount > 0 && itemBean.isPLayer())//初始状态则设置开始时间
            {
                itemBean.stat = 1;
                itemBean.walkStartFrameIndex = frameIndex;
            }
            if (itemBean.stat == 1) {

                if (itemBean.walkCount > 0) {
                    drawGameItemBean.add(itemBean);
                    // The start is clamped down when it lies past the current frame, for example
                    // after a restart resets frameIndex, so the offset is never negative. With
                    // walkCount 4, start 10 and frame 15, the offset is 5 and 5 % 4 gives image 1.
                    if (itemBean.walkStartFrameIndex > frameIndex)
                        itemBean.walkStartFrameIndex = frameIndex;
                    long frame = frameIndex - itemBean.walkStartFrameIndex;
                    resultUrls.add(getImageUrl(itemBean, (int) Math.max(0, frame % itemBean.walkCount)));
                }
            } else if (itemBean.stat == 2) {
                if (itemBean.upCount > 0) {
                    if (itemBean.upStartFrameIndex > frameIndex)
                        itemBean.upStartFrameIndex = frameIndex;
                    drawGameItemBean.add(itemBean);
                    // Up images are numbered after the walk images. With walkCount 4 and upCount
                    // 3, seven frames after upStartFrameIndex gives 4 + 7 % 3 = 5.
                    resultUrls.add(getImageUrl(itemBean, (int) (itemBean.walkCount + Math.max(0, (frameIndex - itemBean.upStartFrameIndex) % itemBean.upCount))));
                }
            } else if (itemBean.stat == 3) {
                if (itemBean.downStartFrameIndex > frameIndex)
                    itemBean.downStartFrameIndex = frameIndex;
                // The down phase reuses the up image range starting at walkCount, and it draws
                // only once downStartFrameIndex has been set above 0.
                if (itemBean.downStartFrameIndex > 0 && itemBean.upCount > 0) {
                    drawGameItemBean.add(itemBean);
                    resultUrls.add(getImageUrl(itemBean, (int) (itemBean.walkCount + (frameIndex - itemBean.downStartFrameIndex) % itemBean.upCount)));
                }
            } else if (itemBean.stat == 4) {
                // Stat 4 draws nothing and sets mEndOff, so the next new frame shows the end
                // screen.
                mEndOff = true;
            }
        }
    }

    private void getImagePath(List<SoundGameItemBean> listItemBean, long frameIndex, List<String> resultUrls) {
        int size = listItemBean.size();
        for (int position = 0; position < size; ++position) {
            getImagePath(listItemBean.get(position), frameIndex, resultUrls);
        }
    }

    @Override
    public void restartGame() {
        super.restartGame();
        // This clears the score, the background items and the player's stat and vertical offset
        // before the listener and control restart, so the first frame begins from a clean state.
        bgMeans.clear();
        mGameBean.score = 0;
        mGameBean.mPlayersList.stat = SoundGameItemBean.MOVE_STAT_INIT;
        mGameBean.mPlayersList.anchorOffsetY = 0;
        if (iGameInterface != null)
            iGameInterface.onConfigInit(mGameBean, getBgMusicPath());
        mSoundGameControl.onGameStart();
        hasNotifyEnd = false;
        frameIndex = 0;
    }

}
