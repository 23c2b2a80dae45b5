/*
 * Base for a game that is driven frame by frame. initWithLocalConfig reads a JSON "config" file
 * from a folder and hands it to the subclass's parseJson, then calls onConfigParse and
 * getGameUrlListArray to collect image paths. Each frame the subclass fills drawGameItemBean with
 * sprite copies and their image paths, and the texture count is the size of that list. restartGame
 * clears the draw list and the score, and it needs a bean from an earlier successful init.
 */
package com.media.engine.effects.huajiao.bralefen.game;

import com.media.engine.effects.huajiao.mediatools.utils.MTFileUtils;
import com.media.engine.effects.huajiao.mediatools.utils.MTLog;
import com.media.engine.effects.huajiao.mediatools.utils.MTStringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IGameManager<K extends GameBean, T extends GameItemBean> {
    private static final String TAG = "IGameManager";

    protected int mScreenWidth;
    protected int mScreenHeight;
    public K mGameBean;
    protected boolean stopGame = false;
    public String mGameFolder;
    public IGameInterface iGameInterface;
    public boolean mEndOff = false;
    public List<String> m_GameUrlListArray = null;
    public List<T> drawGameItemBean = new ArrayList<>();
    public List<String> drawGameItemBeanUrls = new ArrayList<>();

    public int getmScreenWidth() {
        return mScreenWidth;
    }

    //初始化接口
    public int initWithLocalConfig(String path, int widith, int height, IGameInterface iGameInterface) {
        /**
         * 初始化游戏的画布宽高
         * */
        int ret = 0;
        // A zero width is rejected before any state changes, and it returns the same code as an
        // unreadable config file.
        if (widith == 0) {
            ret = -65536 - 17;
            return ret;
        }
        mGameFolder = "";
        mScreenHeight = height;
        mScreenWidth = widith;
        this.iGameInterface = iGameInterface;

        String gamePath = MTStringUtils.appendUrlString(path, "config");
        String jsonString = "";
        //先尝试打开
        InputStreamReader read = null;
        try {
            // Lines are joined with no separator, which is harmless for JSON because newlines
            // there are only whitespace.
            read = new InputStreamReader(new FileInputStream(gamePath));
            BufferedReader bufferedReader = new BufferedReader(read);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                jsonString += line;
            }
            bufferedReader.close();
            read.close();
        } catch (IOException e) {
            e.printStackTrace();
            return -65536 - 17;
        }
        mGameFolder = path;
        JSONObject jsonRaw = null;
        try {
            jsonRaw = new JSONObject(jsonString);
            // mGameBean is only assigned when the text parses, so a JSON error leaves any bean
            // from an earlier call in place.
            mGameBean = parseJson(jsonRaw, widith, height);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        if (mGameBean == null) {
            ret = -65536 - 21;
        }
        // Runs even when the bean is null, so subclass overrides must cope with a failed parse.
        onConfigParse();

        if (ret == 0) {
            // Only reached on success. A null list fails the whole init, even though the bean and
            // the folder are already set.
            m_GameUrlListArray = getGameUrlListArray();
            if (m_GameUrlListArray == null) {
                ret = -65536 - 21;
            }
        }
        return ret;
    }

    public T getGameItemBean(int i) {
        return i < drawGameItemBean.size() ? drawGameItemBean.get(i) : null;
    }

    public abstract String getImageUrl(T item, int index);

    /**
     * Adds one sprite per digit of value, plus one trailing sprite that uses image index 10, each
     * a copy of scoreBean placed around it. For 42 the indices are 4, 2 and 10. Negative values
     * add nothing. Paths and sprites are appended in step, so both lists stay index-aligned if
     * they started aligned.
     */
    protected void getScoresImagePath(T scoreBean, int value, List<String> drawUrls) {
        if (value >= 0) {
            int size = String.valueOf(value).length() + 1;
            String score = String.valueOf(value);

            for (int i = 0; i < size; i++) {
                int position = Integer.parseInt(i == (size - 1) ? "10" : String.valueOf(score.charAt(i)));
                drawUrls.add(getImageUrl(scoreBean, position));
                GameItemBean cItem = new GameItemBean(scoreBean);
                setScoreBeanPosition(cItem, size, i);
                drawGameItemBean.add((T) cItem);
            }
        }
    }

    /**
     * Spreads the copies one image width apart, centred on the template. With 3 items the offsets
     * are -w, 0 and w; with 2 items they are -0.5w and 0.5w.
     */
    private void setScoreBeanPosition(GameItemBean cItem, int size, int i) {
        if (size % 2 == 0) {
            cItem.anchorOffsetX = (int) ((-1.0 * (size / 2 - i) + 0.5) * cItem.desImageWidth);
        } else {
            cItem.anchorOffsetX =  (size / 2 - i) * -1 * cItem.desImageWidth;
        }
    }

    protected void addUrl(List<String> listUrl, List<T> itemBean) {
        for (int i = 0; i < itemBean.size(); i++) {
            addUrl(listUrl, itemBean.get(i));
        }
    }

    /**
     * Adds one path per frame even when the file is missing, so the list grows by exactly
     * frameCount; a missing file is only logged.
     */
    protected void addUrl(List<String> listUrl, T itemBean) {
        int nCount = itemBean.frameCount;
        for (int i = 0; i < nCount; i++) {
            String url = getImageUrl(itemBean, i);
            if (!MTFileUtils.isFileExists(url)) {
                MTLog.e(TAG, "getGiftUrlListArray file not exist:" + url);
            }
            listUrl.add(url);
        }

    }

    public void restartGame() {
        mEndOff = false;
        drawGameItemBean.clear();
        mGameBean.score = 0;
        stopGame = false;
    }

    public void stopGame() {
        stopGame = true;
    }

    public K getGameBean() {
        return mGameBean;
    }

    public int getTextureCount() {
        return drawGameItemBean.size();
    }


    public abstract <X extends IGameInterface> List<String> getImagesForFrameIndex(long frameIndex, X iGameInterface) ;
    public abstract K parseJson(JSONObject json, int width, int height);
    public abstract void onConfigParse();
    public abstract List<String> getGameUrlListArray();


}
