/*
 * Loads a sticker package from its JSON file named config, read from app assets or the local file
 * system. parseJson fills m_TextureList with one TextureFeature per sticker, grouped by
 * efaceindex. getGiftUrlListArray then builds, for each group and sticker, the paths of the frame
 * files that exist. Every getter maps its face argument through checkFaceIndex, and most wrap the
 * sticker index through checkIndex. Callers run an init method first, ask getPropertyImageUrlList
 * for one path per sticker each frame, and reset with clear or release; failures come back as
 * negative return codes.
 */
package com.media.engine.effects.huajiao.mediatools.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.google.gson.Gson;
import com.welsatix.model.FaceuConfigBean;
import com.welsatix.model.TextureBean;
import com.media.engine.effects.huajiao.mediatools.utils.MTFileUtils;
import com.media.engine.effects.huajiao.mediatools.utils.MTLog;
import com.media.engine.effects.huajiao.mediatools.utils.MTMath;
import com.media.engine.effects.huajiao.mediatools.utils.MTStringUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class MTFaceUInfoManager {

    private static final String TAG = "MTFaceUInfoManager";
    /**
     * Face count from the config's sefacecount; a value of 0 or 1 makes checkFaceIndex send every
     * face to key 1.
     */
    private int faceCount;
    private String m_EffectName;
    private String m_EffectID;
    private int m_Type;
    private int m_Loop;
    private String m_Music;
    private final static int COMMON_EFACEINDEX = 0;
    /**
     * Sticker records keyed by efaceindex; after parsing, key 0 is merged into the other keys when
     * those exist.
     */
    Map<Integer, List<TextureFeature>> m_TextureList = null;
    /**
     * Keyed like m_TextureList; each value holds one List<String> of frame paths per sticker, in
     * the same order as that key's TextureFeature list.
     */
    private Map<Integer, List<Object>> m_GiftUrlListArray = null;
    /**
     * Set only by initWithAssetsConfig; when non-null, frameExists also looks for paths among the
     * assets.
     */
    private AssetManager m_AssetManager = null;
    private String m_FaceuGiftFolder = null;
    /**
     * Set by setEndOfFlag to make getPropertyImageUrlList return null; reset only by clear.
     */
    private boolean m_EndOfFlags = false;
    private int mExpressionIndex = 0;


    /**
     * Both maps start empty but non-null, so getFaceCount reports 1 even before an init call, and
     * getGiftUrlListArray can fill m_GiftUrlListArray in place.
     */
    public MTFaceUInfoManager() {
        m_TextureList = new HashMap<Integer, List<TextureFeature>>();
        m_GiftUrlListArray = new HashMap<Integer, List<Object>>();
    }

    /**
     * 从assets目录读取json文件，并解析
     *
     * @param giftPath 贴纸文件夹路径
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public int initWithAssetsConfig(Context context, String giftPath) {
        // Reads the config from assets, parses it, then builds the frame path lists. Returns 0 on
        // success, -65553 when the file can't be read, parseJson's code when parsing fails, and
        // -17 when no stickers were found. parseJson adds to m_TextureList and getGiftUrlListArray
        // keeps a non-empty map, so call clear before loading another package into the same
        // instance.
        String filePath = MTStringUtils.appendUrlString(giftPath, "config");
        int nRet = 0;
        m_AssetManager = context.getAssets();

        String jsonString = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(m_AssetManager.open(filePath));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            // readLine drops line breaks, so the JSON text is joined into one line, which JSON
            // does not need between tokens.
            while ((line = bufReader.readLine()) != null)
                jsonString += line;
            bufReader.close();
            inputReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(bufReader);
            return -65553;
        }
        // The folder must be stored before the paths are built, since getGiftUrlListArray prefixes
        // every frame path with it.
        m_FaceuGiftFolder = giftPath;
        nRet = parseJson(jsonString);
        if (nRet == 0) {
            m_GiftUrlListArray = getGiftUrlListArray();
            if (m_GiftUrlListArray == null) {
                // getGiftUrlListArray returns null only when parseJson produced no stickers.
                nRet = -17;
            }
        }
        return nRet;
    }

    /**
     * 从本地目录读取json文件，并解析
     *
     * @param giftPath 贴纸文件夹路径
     */
    public int initWithLocalConfig(String giftPath) {
        // Same steps as initWithAssetsConfig, but it reads the config through FileInputStream and
        // leaves m_AssetManager as it was. frameExists therefore checks assets only if an earlier
        // asset init set it, and the no-sticker case returns -65556 here instead of -17.
        String filePath = MTStringUtils.appendUrlString(giftPath, "config");
        int nRet = 0;

        String jsonString = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(new FileInputStream(filePath));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                jsonString += line;
            bufReader.close();
            inputReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(bufReader);
            return -65553;
        }
        m_FaceuGiftFolder = giftPath;
        nRet = parseJson(jsonString);
        if (nRet == 0) {
            m_GiftUrlListArray = getGiftUrlListArray();
            if (m_GiftUrlListArray == null) {
                nRet = -65556;
            }
        }
        return nRet;
    }

    /**
     * 获取所有贴纸图片列表
     */
    public Map<Integer, List<Object>> getGiftUrlListArray() {
        // Returns null when no stickers were parsed. When the map already has entries it is
        // returned unchanged, so paths are built only once per load.
        if (m_TextureList == null || m_TextureList.isEmpty()) {
            return null;
        }
        if (m_GiftUrlListArray != null && !m_GiftUrlListArray.isEmpty()) {
            return m_GiftUrlListArray;
        } else {
            Set<Entry<Integer, List<TextureFeature>>> entried = m_TextureList.entrySet();
            Iterator<Entry<Integer, List<TextureFeature>>> iterator = entried.iterator();
            while (iterator.hasNext()) {
                Entry<Integer, List<TextureFeature>> next = iterator.next();
                int texListIndex = next.getKey();
                // The map key passes through checkFaceIndex inside these getters, so with a
                // faceCount of 0 or 1 every key reads the stickers stored under key 1.
                int textureNum = getTextureNum(texListIndex);// 获取贴纸列表个数
                // 循环遍历贴纸列表
                for (int i = 0; i < textureNum; i++) {
                    List<String> images = new ArrayList<String>();// 用于存放每个贴纸的路径
                    // Includes skip frames: a sticker with 10 frames and skipcount 2 is searched
                    // for 12 files.
                    int textureFrames = getTextureFrameCount(texListIndex, i);// 获取每个贴纸的总帧数
                    for (int j = 0; j < textureFrames; j++) {

                        String fileName = GetImageName(texListIndex, i, j);
                        // For package folder gift and sticker folder name ear, frame 3 resolves to
                        // gift/ear/ear3.png.
                        String path = m_FaceuGiftFolder + "/" + getImageFolderName(texListIndex, i, j) + "/" + fileName;
                        // Missing frames are logged and skipped, so a list can be shorter than the
                        // frame count, or empty. An empty list is still added, which keeps sticker
                        // positions aligned with m_TextureList.
                        if (!frameExists(path)) {
                            MTLog.e(TAG, "getGiftUrlListArray file not exist:" + path);
                        } else {
                            images.add(path);
                        }
                    }
                    if (m_GiftUrlListArray.get(texListIndex) != null) {
                        m_GiftUrlListArray.get(texListIndex).add(images);
                    } else {
                        List<Object> textureList = new ArrayList<Object>();
                        textureList.add(images);
                        m_GiftUrlListArray.put(texListIndex, textureList);
                    }
                }
            }
            return m_GiftUrlListArray;
        }
    }

    /**
     * 获取某一帧中某个人脸的各贴纸图片地址
     *
     * @return 图片地址集合
     */
    public List<String> getPropertyImageUrlList(int frameIndex, int faceIndex, int poseIndex) {

        // 判断帧数是否异常
        if (frameIndex < 0) {
            // Returns one frame path per sticker for the resolved face. Returns null when nothing
            // is loaded, after setEndOfFlag, or when several faces are configured and this face
            // has no key.
            frameIndex = 0;
        }
        List<String> imageUrlList = null;
        faceIndex = checkFaceIndex(faceIndex);
        if (m_TextureList.size() == 0 || m_GiftUrlListArray == null || m_EndOfFlags) {
            return null;
        }
        new StringBuilder().append("getPropertyImageUrlList: faceIndex=").append(faceIndex).append(" " +
                        "faceCount="
        ).append(m_GiftUrlListArray.keySet().toString());

        // With a faceCount of 0 or 1, faceIndex is always 1 here, so this check never rejects. A
        // missing key then throws inside the try below, and an empty list is returned.
        if (!m_GiftUrlListArray.keySet().contains(faceIndex) && faceCount > 1) {
            return null;
        }
        imageUrlList = new ArrayList<String>();
        //  循环遍历贴纸列表
        try {
            // Any exception in this loop is swallowed, and the paths collected so far are
            // returned.
            for (int i = 0; i < m_GiftUrlListArray.get(faceIndex).size(); i++) {
                @SuppressWarnings("unchecked")
                List<String> tempImageUrlList = (List<String>) m_GiftUrlListArray.get(faceIndex).get(i);
                //  这里判断 temImageUrlList.size() == 0是为了异常处理
                if (tempImageUrlList == null || tempImageUrlList.size() <= 0) {
                    continue;
                }
                // Each sticker loops over its own frames: frame 7 of a sticker with 5 existing
                // frames gives index 2, so stickers of different lengths stay in range.
                String url = tempImageUrlList.get(frameIndex % tempImageUrlList.size());// 防止贴纸影片里数量相差
                // 避免数组越界
                imageUrlList.add(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageUrlList;
    }

    /**
     * 设置销毁标识
     */
    public int setEndOfFlag() {
        // Stays set until clear runs; always returns 0.
        m_EndOfFlags = true;
        return 0;
    }

    /**
     * Checks the file system first, then, only after an asset init, opens the path as an asset and
     * closes it at once.
     */
    private boolean frameExists(String path) {
        if (MTFileUtils.isFileExists(path)) {
            return true;
        }
        if (m_AssetManager == null) {
            return false;
        }
        try {
            m_AssetManager.open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void closeQuietly(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 解析json文件内容
     */
    private int parseJson(String result) {
        // Returns -65554 for empty text, and -65555 for any exception, including malformed JSON or
        // a config without a texture array. Otherwise it fills the fields and m_TextureList and
        // returns 0.
        if (result.isEmpty()) {
            return -65554;
        }
        try {
            FaceuConfigBean template = new FaceuConfigBean();
            Gson gson = new Gson();
            template = gson.fromJson(result, FaceuConfigBean.class);
            faceCount = template.sefacecount;
            m_EffectName = template.Name;
            m_EffectID = template.ID;
            m_Type = template.Type;
            m_Loop = template.loop;
            m_Music = template.music;
            for (int i = 0; i < template.texture.size(); i++) {
                TextureFeature tempTextureFeature = new TextureFeature();
                TextureBean tempTextureBean = template.texture.get(i);
                // Null array entries are skipped. Every other entry becomes one TextureFeature,
                // appended to the list for its efaceindex in config order.
                if (tempTextureBean != null) {
                    tempTextureFeature._expressionType = tempTextureBean.expressiontype;
                    tempTextureFeature._frameCount = tempTextureBean.mframeCount;
                    tempTextureFeature._radiusType = tempTextureBean.radius_Type;
                    tempTextureFeature._radius = tempTextureBean.mradius;
                    tempTextureFeature._midType = tempTextureBean.mid_Type;
                    tempTextureFeature._scaleType = tempTextureBean.scale_Type;
                    tempTextureFeature._scaleRatio = tempTextureBean.scale_ratio;
                    tempTextureFeature._x = tempTextureBean.anchor_offset_x;
                    tempTextureFeature._y = tempTextureBean.anchor_offset_y;
                    tempTextureFeature._w = tempTextureBean.asize_offset_x;
                    tempTextureFeature._h = tempTextureBean.asize_offset_y;
                    tempTextureFeature._faceCount = tempTextureBean.mfaceCount;
                    tempTextureFeature._folderName = tempTextureBean.imageName;
                    tempTextureFeature._midX = tempTextureBean.mid_x;
                    tempTextureFeature._midY = tempTextureBean.mid_y;
                    tempTextureFeature._skipcount = tempTextureBean.skipcount;
                    tempTextureFeature._efaceindex = tempTextureBean.efaceindex;
                    if (m_TextureList.get(tempTextureFeature._efaceindex) != null) {
                        m_TextureList.get(tempTextureFeature._efaceindex).add(tempTextureFeature);
                    } else {
                        List<TextureFeature> temList = new ArrayList<TextureFeature>();
                        temList.add(tempTextureFeature);
                        m_TextureList.put(tempTextureFeature._efaceindex, temList);

                    }
                }
            }

            //支持以下两种贴纸格式

            //形式1： 即key为0的贴纸数组和其他贴纸共存
            // key为0的贴纸数组为公共贴纸，合并到其他每个key的贴纸数组中

            // 形式2 ：key值与脸序号相关， 一个脸有一个对应的key
            if (m_TextureList.keySet().size() > 1 && m_TextureList.containsKey(0)) {
                // Runs only when key 0 coexists with other keys: its stickers are removed and
                // appended after each other key's own, and all keys share the same instances.
                // Example: {0:[a], 1:[b], 2:[c]} becomes {1:[b,a], 2:[c,a]}. A package with only
                // key 0 keeps it.
                List<TextureFeature> commonList = m_TextureList.remove(0);
                Set<Entry<Integer, List<TextureFeature>>> entried = m_TextureList.entrySet();
                Iterator<Entry<Integer, List<TextureFeature>>> iterator = entried.iterator();
                while (iterator.hasNext()) {
                    Entry<Integer, List<TextureFeature>> next = iterator.next();
                    if (next != null) {
                        List<TextureFeature> textureFeatureList = next.getValue();
                        textureFeatureList.addAll(commonList);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return -65555;
        }
        return 0;
    }

    /**
     * 获取贴纸人脸个数，从贴纸包的Json中读取
     */
    public int getFaceCount() {
        // When the config gives no face count, reports 1 while the URL map exists, which is from
        // construction until release.
        if (faceCount == 0) {
            return m_GiftUrlListArray != null ? 1 : 0;
        }
        return faceCount;
    }

    /**
     * 获取贴纸列表长度
     *
     * @param faceIndex 以app上的人脸序号为准
     * @return 贴纸列表的长度
     */
    public int getTextureNum(int faceIndex) {
        int res = 0;
        try {
            // A missing list for the resolved key throws inside the try, so the method then
            // returns 0.
            faceIndex = checkFaceIndex(faceIndex);
            if (faceIndex < 0) {
                Set<Entry<Integer, List<TextureFeature>>> entried = m_TextureList.entrySet();
                Iterator<Entry<Integer, List<TextureFeature>>> iterator = entried.iterator();

                while (iterator.hasNext()) {
                    Entry<Integer, List<TextureFeature>> next = iterator.next();
                    res += m_TextureList.get(next.getKey()).size();
                }
            } else {
                res = m_TextureList.get(faceIndex).size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;

    }

    /**
     * x向平移 默认0 以贴纸左顶点为重心
     *
     * @param index     第index个贴纸的序号
     * @return （0,inf)
     */
    public int getTextureX(int faceIndex, int index) {
        // Like the other per-sticker getters, resolves the face with checkFaceIndex and wraps the
        // sticker index with checkIndex before reading one field.
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._x;
    }

    /**
     * y向平移 默认0 以贴纸左顶点为重心
     *
     * @param index     第index个贴纸的序号
     * @return （0,inf)
     */
    public int getTextureY(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._y;
    }

    /**
     * 获取纹理的宽度
     *
     * @param faceIndex 以app上的人脸序号为准
     * @param index     第index个贴纸的序号
     * @return 相当于常数减一个像素距离，向x轴延伸，超过x轴出现截取，而不是放缩
     */
    public int getTextureW(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._w;

    }

    /**
     * 获取纹理的高度
     *
     * @param faceIndex 以app上的人脸序号为准
     * @param index     第index个贴纸的序号
     * @return 相当于常数减一个像素距离，向y轴延伸，超过y轴出现截取，而不是放缩
     */
    public int getTextureH(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._h;
    }

    private int checkIndex(int faceIndex, int index) {

        // The assert runs only when Java assertions are enabled; otherwise a missing list fails
        // with NullPointerException on the next line.
        assert (m_TextureList.size() != 0 && m_TextureList.get(faceIndex) != null);

        // Wraps only indices at or past the end: with 3 stickers, index 5 becomes 2. A negative
        // index passes through unchanged and fails in the caller's get.
        if (index >= m_TextureList.get(faceIndex).size()) {
            index = index % m_TextureList.get(faceIndex).size();
        }
        return index;
    }

    /**
     * 校验人脸序号：小于0或大于faceCount时取1，faceCount不大于1时固定取1
     */

    private int checkFaceIndex(int faceIndex) {
        // Traced with faceCount 3: -1 gives 1, 2 stays 2, 4 gives 1, and 0 stays 0. With faceCount
        // 0 or 1, every input gives 1.
        if (faceIndex < 0) {
            return COMMON_EFACEINDEX + 1;
        }
        if (faceIndex > faceCount) {
            faceIndex = COMMON_EFACEINDEX + 1;
        }
        if (faceCount > 1) {// 不等于1
            return faceIndex;
        } else {// 处理不规范贴纸包
            return COMMON_EFACEINDEX + 1;
        }
    }

    /**
     * 获取某个贴纸的表情类型
     *
     * @param faceIndex 以app上的人脸序号为准
     * @param index     第index个贴纸的序号
     * @return 0.所有表情，1，无表情 ，2，张嘴，3，微笑 贴纸表情
     */
    public int getTexExpressionType(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._expressionType;
    }

    /**
     * 获取跳帧数目
     *
     * @param faceIndex 以app上的人脸序号为准
     * @param index     第index个贴纸的序号
     * @return 模块跳帧数目 invalid =0 or >texture size不跳帧，用于小影
     * [0,inf]=无效或者跳帧数目 用于人脸模块
     */
    public int getSkipCount(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._skipcount;
    }

    /**
     * 获取人脸贴纸半径类型
     *
     * @param faceIndex 以app上的人脸序号为准
     * @param index     第index个贴纸的序号
     * @return <p>
     * 0 = 使用用户定义的半径
     * <p>
     * 1 = 脸的短边作为半径开方 红包需要使用脸宽(暂不用）
     * <p>
     * 2 =表示用脸宽
     */
    public int getTextureRadiusType(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._radiusType;
    }

    /**
     * 获取图片贴纸半径类型1
     *
     * @param faceIndex 以app上的人脸序号为准
     * @param index     第index个贴纸的序号
     * @return r, 没有使用 半径乘以脸的短边，短边为pixel单位
     */
    public int getTextureRadius(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._radius;
    }

    /**
     * 获取贴纸重心类型类型
     *
     * @param faceIndex 以app上的人脸序号为准
     * @param index     第index个贴纸的序号
     * @return 0 = 贴纸重心不在人脸上，而是中点
     * 1 = 在开始点
     * 2 =居中
     * 3 = 除以2
     */
    public int getTextureMidType(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._midType;
    }

    /**
     * 获取放缩类型
     *
     * @param faceIndex 以app上的人脸序号为准
     * @param index     第index个贴纸的序号
     * @return 缩放类型 0.无， 1.根据脸高，2：根据脸宽
     */
    public int getTextureScaleType(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._scaleType;
    }

    /**
     * 获取放缩比例
     *
     * @return 获取放缩比例
     */
    public float getTextureScaleRation(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._scaleRatio;
    }

    /**
     * 获取所需人脸数量
     *
     * @param faceIndex 以app上的人脸序号为准
     * @param index     第index个贴纸的序号
     */
    public int getTextureFaceCount(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._faceCount;
    }

    /**
     * 获取总帧数，包括跳帧
     *
     * @param faceIndex 贴纸包对应的人脸
     * @param index     第index个贴纸的序号
     * @return 该贴纸包总帧数
     */
    public int getTextureFrameCount(int faceIndex, int index) {
        int textureFrameCount = 0;
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        textureFrameCount = m_TextureList.get(faceIndex).get(index)._frameCount;
        // The total includes skip frames: a _frameCount of 10 plus a _skipcount of 2 returns 12.
        return textureFrameCount + m_TextureList.get(faceIndex).get(index)._skipcount;
    }

    /**
     * 获取所有贴纸中最大的帧数
     */
    public int getTextureMaxFrameCount() {
        // Scans every key directly, without checkFaceIndex, and compares _frameCount without skip
        // frames; returns 0 when nothing is loaded.
        int maxCount = 0;

        Set<Entry<Integer, List<TextureFeature>>> entried = m_TextureList.entrySet();
        Iterator<Entry<Integer, List<TextureFeature>>> iterator = entried.iterator();

        while (iterator.hasNext()) {
            Entry<Integer, List<TextureFeature>> next = iterator.next();
            List<TextureFeature> textureFeatures = m_TextureList.get(next.getKey());
            int count=textureFeatures.size();
            for (int i = 0; i< count; i++){
                if(maxCount < textureFeatures.get(i)._frameCount){
                    maxCount = textureFeatures.get(i)._frameCount;
                }
            }
        }

        return maxCount;

    }

    /**
     * 获取某个人脸的一组贴纸帧数的最小公倍数
     *
     * @return 该组贴纸帧数的最小公倍数
     */
    public int getTextureFrameCntMultiple(int faceIndex) {
        faceIndex = checkFaceIndex(faceIndex);

        // Folds MTMath.minCommonMultiple over each sticker's _frameCount, starting from 1. If the
        // key has no list, the exception is swallowed and the value reached so far is returned.
        int frameCntMultiple = 1;
        try {
            for (int i = 0; i < m_TextureList.get(faceIndex).size(); i++) {
                frameCntMultiple = MTMath.minCommonMultiple(frameCntMultiple, m_TextureList.get(faceIndex).get(i)._frameCount);
            }
        } catch (Exception ex) {
        }

        return frameCntMultiple;
    }

    /**
     * 获取贴纸文件夹名称
     *
     * @param faceIndex 以app上的人脸序号为准
     * @param index     第index个贴纸的序号
     * @return 贴纸名称
     */
    public String getTextureFolderName(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);

        assert (m_TextureList.size() != 0 && m_TextureList.get(faceIndex) != null);

        // Same wrap as checkIndex, written inline here.
        int newIndex = index >= m_TextureList.get(faceIndex).size()
                ? index % m_TextureList.get(faceIndex).size() : index;

        return m_TextureList.get(faceIndex).get(newIndex)._folderName;
    }

    /**
     * @param faceIndex 以app上的人脸序号为准
     * @param index     第index个贴纸的序号
     * @return 归一化中心x,以贴纸左上角为（0,0） 右下（1,1) 即x为比例倍
     */
    public float getTextureMidX(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._midX;
    }

    /**
     * @param faceIndex 以app上的人脸序号为准
     * @param index     第index个贴纸的序号
     * @return 归一化中心y,以贴纸左上角为（0,0） 右下（1,1)即y为比例倍
     */
    public float getTextureMidY(int faceIndex, int index) {
        faceIndex = checkFaceIndex(faceIndex);
        index = checkIndex(faceIndex, index);
        return m_TextureList.get(faceIndex).get(index)._midY;
    }

    // frameIndex=0,1,..帧数-1
    public String GetImageName(int faceIndex, int textureIndex, int frameIndex) {
        faceIndex = checkFaceIndex(faceIndex);
        // textureIndex is not wrapped, so it must be below the sticker count. The name is the
        // folder name followed by the frame number: ear and 3 give ear3.png.
        return m_TextureList.get(faceIndex).get(textureIndex)._folderName + frameIndex + ".png";
    }

    /**
     * Returns only the sticker's folder name; frameIndex is not used.
     */
    public String getImageFolderName(int faceIndex, int textureIndex, int frameIndex) {
        faceIndex = checkFaceIndex(faceIndex);
        return m_TextureList.get(faceIndex).get(textureIndex)._folderName;
    }

    /**
     * Empties both maps and resets the end flag but keeps the package folder and asset manager, so
     * an init method can load a new package afterwards.
     */
    public void clear() {
        if (m_GiftUrlListArray != null) {
            m_GiftUrlListArray.clear();
        }
        if (m_TextureList != null) {
            m_TextureList.clear();
        }
        m_EndOfFlags = false;
    }

    /**
     * Nulls the maps. After this, the getters throw NullPointerException and parseJson fails with
     * -65555, so this instance can no longer load or report stickers.
     */
    public void release() {
        clear();
        m_TextureList = null;
        m_GiftUrlListArray = null;
        m_FaceuGiftFolder = null;
        m_AssetManager = null;
    }

    /**
     * 定义贴纸属性参数
     */
    class TextureFeature {

        /**
         * One sticker entry, copied from a TextureBean in parseJson. As an inner class, each
         * instance holds a reference to its manager; _efaceindex is its grouping key in
         * m_TextureList.
         */
        public int _efaceindex;
        public int _skipcount;
        public float _midX;
        public float _midY;
        /**
         * Frame count without skip frames; getTextureFrameCount adds _skipcount to it.
         */
        int _frameCount;
        int _expressionType;
        /**
         * Used both as the sticker's subfolder and as the prefix of its frame file names.
         */
        String _folderName;

        int _radiusType;
        int _radius;

        int _midType;

        int _scaleType;

        float _scaleRatio;

        int _x;
        int _y;

        int _w;
        int _h;

        int _faceCount;

    }

}
