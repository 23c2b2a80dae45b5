/*
 * Loads a gift effect from a local folder and serves the PNG frame to draw for each timestamp.
 * initWithLocalConfig reads the folder's config file, parseJson turns it into one GiftImageInfo
 * holding one GiftAnimation, and buildAnimationImageList expands that animation into timed
 * MTAnimationItem frames whose files must exist. getPropertyImageUrl then measures time from the
 * first timestamp it sees, and picks the animation whose window covers that time and the frame
 * that covers its position in the loop. The repeat flag must be set before initialization, because
 * building reads it; clear resets all state for reuse, while release also drops the list.
 */
package com.media.engine.effects.huajiao.mediatools.image;

import com.google.gson.Gson;
import com.welsatix.model.FaceuConfigBean;
import com.media.engine.effects.huajiao.mediatools.utils.MTFileUtils;
import com.media.engine.effects.huajiao.mediatools.utils.MTLog;
import com.media.engine.effects.huajiao.mediatools.utils.MTStringUtils;
import com.media.engine.effects.huajiao.mediatools.utils.MTUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MTGiftInfoManager
{
    private static final String TAG = "MTGiftInfoManager";

    private List<GiftImageInfo>   m_GiftImageList = null;
    private String                m_GiftFolder    = "";
    /**
     * Sentinel meaning no frame has been requested yet; the first getPropertyImageUrl call
     * replaces it with that call's timestamp, and clear restores it.
     */
    private long                  m_GiftBeginTime = Integer.MIN_VALUE;
    /**
     * Once set, getPropertyImageUrl returns null for every timestamp until clear.
     */
    private boolean               m_EndOfFlags    = false;
    /**
     * Read by buildAnimationImageList: true lets an animation play m_RepeatNum times and false
     * plays it once, so it must be set before initWithLocalConfig.
     */
    public boolean                m_IsRepeatFlag  = false;

    public static final int GL_BLEND_MODE_DEFAULT = 0;
    public static final int GL_BLEND_MODE_COLOUR_FILTER = 1;
    /**
     * Chosen by parseJson from the config's screen field and reported through getGLBlendMode.
     */
    private int mGLBlendMode = GL_BLEND_MODE_DEFAULT;

    public MTGiftInfoManager()
    {
        m_GiftImageList = new ArrayList<GiftImageInfo>();
    }

    /**
     * Returns 0 on success, -65537 if the config file cannot be read, -65538 if the text is not
     * valid JSON or has no textures, and otherwise the codes of buildAnimationImageList. Calling
     * it again without clear appends another image and rebuilds every image's frames.
     */
    public int initWithLocalConfig(String configFolder)
    {
        int iRet = 0;
        String configPath = MTStringUtils.appendUrlString(configFolder, "config");
        String json="";
        BufferedReader bufferedReader;
        try {
            FileInputStream fis = new FileInputStream(configPath);
            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are concatenated without their line breaks.
                json = json + line;
            }
            bufferedReader.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return -65537;
        }
        // The folder is stored only after the file was read, and frame paths are later built from
        // it.
        m_GiftFolder = configFolder;
        try {
            // validates the config as JSON before parsing it
            JSONObject jsonObject = new JSONObject(json);
            // Building the JSONObject first makes malformed text fail here with -65538; the optInt
            // result is discarded.
            jsonObject.optInt("Type");
            iRet = parseJson(json);
            if(iRet != 0)
            {
                MTLog.e(TAG, "init with config, parse json data err:"+iRet);
            }
            else
            {
                // Frames are built only after parsing succeeded, because building expands the
                // image list that parseJson filled.
                iRet = buildAnimationImageList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            iRet = -65538;
        }
        return iRet;
    }

    /**
     * Ends playback: later getPropertyImageUrl calls return null until clear resets the flag.
     */
    public int setEndOfFlag()
    {
        m_EndOfFlags = true;
        return 0;
    }

    /**
     * Takes effect only at the next build, so call it before initWithLocalConfig.
     */
    public int setRepeatFlags(boolean flags)
    {
        m_IsRepeatFlag = flags;
        return 0;
    }

    /**
     * Returns the first animation, in list order, whose half-open window [m_CtrlStartTime,
     * m_CtrlEndTime) contains the elapsed time. Images whose m_AnimationDuration has already
     * passed are skipped, and the result is null when no window covers the time.
     */
    private GiftAnimation getPropertyAnimation(long dwTimeStamp)
    {
        GiftAnimation guGiftAnim = null;
        for(GiftImageInfo guGiftImage : m_GiftImageList)
        {
            if(null != guGiftImage.m_GiftAnimList)
            {
                if(dwTimeStamp < guGiftImage.m_AnimationDuration)
                {
                    for(GiftAnimation anim : guGiftImage.m_GiftAnimList)
                    {
                        if((dwTimeStamp >= anim.m_CtrlStartTime) && (dwTimeStamp < anim.m_CtrlEndTime))
                        {
                            guGiftAnim = anim;
                            return guGiftAnim;
                        }
                    }
                }
            }
        }
        return guGiftAnim;
    }

    /**
     * Maps a caller timestamp to a frame path. Returns null when nothing is loaded, when playback
     * was ended, when no animation covers the time, or when no frame matches it. Elapsed time
     * counts from the first timestamp ever passed in, so all timestamps must share one clock and
     * one unit.
     */
    public String getPropertyImageUrl(long dwTimeStamp)
    {
        GiftAnimation  guGiftAnim  = null;
        if(!m_GiftImageList.isEmpty() && !m_EndOfFlags)
        {
            if(Integer.MIN_VALUE == m_GiftBeginTime)		m_GiftBeginTime = dwTimeStamp;

            // A timestamp earlier than the first one gives a negative elapsed time, which no
            // window covers.
            long dwTime = dwTimeStamp - m_GiftBeginTime;
            guGiftAnim = getPropertyAnimation(dwTime);
            if((null == guGiftAnim) || (null == guGiftAnim.m_AnimItems) || (guGiftAnim.m_AnimItems.isEmpty()))
            {
                MTLog.i(TAG, "property time:"+dwTime+" have no gift");
                return null;
            }

            MTAnimationItem curItem = guGiftAnim.m_AnimItems.get(0);
            //process loop animation
            long dwRepeatTime = (long)((dwTime - guGiftAnim.m_CtrlStartTime) % guGiftAnim.m_Duration);
            long dwDiff = (long)(guGiftAnim.m_CtrlStartTime + dwRepeatTime);
            // All frames of an animation are built with the same length, so dividing by the first
            // frame's length gives the frame index directly.
            long dwIndex = (long)(dwRepeatTime / curItem.m_Durtion);
            long dwAnimIndex = guGiftAnim.m_From + dwIndex;
            //process end of animation
            if((dwAnimIndex <= guGiftAnim.m_End) && (dwIndex < guGiftAnim.m_AnimItems.size()))
            {
                curItem = guGiftAnim.m_AnimItems.get((int)dwIndex);
                // A null slot falls back to a scan from the first frame for the frame whose span
                // contains dwDiff.
                if(null == curItem)
                {
                    for(int i = 0; i < guGiftAnim.m_AnimItems.size(); i++)
                    {
                        curItem = guGiftAnim.m_AnimItems.get(i);
                        if(null == curItem)
                        {
                            break;
                        }
                        if(0 == comparePropertyTime(curItem, dwDiff))
                        {
                            return curItem.m_Url;
                        }
                    }
                    return null;
                }
                // If the indexed frame's span does not contain dwDiff, the search moves backward
                // when dwDiff is earlier and forward when it is later, and returns the first frame
                // that matches.
                int iRet = comparePropertyTime(curItem, dwDiff);
                if(0 == iRet)
                {
                    return curItem.m_Url;
                }
                else if(iRet < 0)
                {
                    // Walks back from the frame before the computed one; a null item ends the
                    // search.
                    for(int i = (int)(dwIndex - 1); i > 0; i--)
                    {
                        curItem = guGiftAnim.m_AnimItems.get(i);
                        if(null == curItem)
                        {
                            break;
                        }
                        if(0 == comparePropertyTime(curItem, dwDiff))
                        {
                            return curItem.m_Url;
                        }
                    }
                    return null;
                }
                else if(iRet > 0)
                {
                    // Walks forward; if no later frame matches, control falls through to return
                    // null.
                    for (int i = (int) (dwIndex + 1); i < guGiftAnim.m_AnimItems.size(); i++)
                    {
                        curItem = guGiftAnim.m_AnimItems.get(i);
                        if(null == curItem)
                        {
                            break;
                        }
                        if(0 == comparePropertyTime(curItem, dwDiff))
                        {
                            return curItem.m_Url;
                        }
                    }
                }
            }
            //gift is end
            else
            {
                MTLog.i(TAG,"gift is end, index:"+dwAnimIndex);
            }
        }
        return null;
    }

    /**
     * Collects the path of every built frame, image by image and in frame order, skipping paths
     * that MTUtils.isValidString rejects. Duplicates are kept, and a manager with no built frames
     * yields an empty list.
     */
    public List<String> getImageUrlList()
    {
        List<String> urllist = new ArrayList<>();
        for(GiftImageInfo giftImage : m_GiftImageList)
        {
            if(null != giftImage.m_GiftAnimList)
            {
                for(GiftAnimation giftAnimation : giftImage.m_GiftAnimList)
                {
                    if(null != giftAnimation.m_AnimItems)
                    {
                        for(MTAnimationItem mtAnimationItem : giftAnimation.m_AnimItems)
                        {
                            if(MTUtils.isValidString(mtAnimationItem.m_Url))
                                urllist.add(mtAnimationItem.m_Url);
                        }
                    }
                }
            }
        }
        return urllist;
    }

    public int getGiftImageNum()
    {
        return m_GiftImageList.size();
    }

    /**
     * The index getters return 0 for an index at or past the end, or for a null entry; a negative
     * index makes List.get throw IndexOutOfBoundsException.
     */
    public double getGiftImageStartY(int iGiftImgIndex)
    {
        double dwStartY = 0;
        if(iGiftImgIndex >= m_GiftImageList.size()) return dwStartY;

        GiftImageInfo guGiftImg = m_GiftImageList.get(iGiftImgIndex);
        dwStartY = (null != guGiftImg)?guGiftImg.m_GiftStartY:0;
        return dwStartY;
    }

    public int getGiftImageInverse(int iGiftImgIndex)
    {
        int iInverse = 0;
        if(iGiftImgIndex >= m_GiftImageList.size()) return iInverse;

        GiftImageInfo guGiftImg = m_GiftImageList.get(iGiftImgIndex);
        iInverse = (null != guGiftImg)?guGiftImg.m_Inverse:0;
        return iInverse;
    }

    public int getGiftImageWidth(int iGiftImgIndex)
    {
        int iWidth = 0;
        if(iGiftImgIndex >= m_GiftImageList.size()) return iWidth;

        GiftImageInfo guGiftImg = m_GiftImageList.get(iGiftImgIndex);
        iWidth = (null != guGiftImg)?guGiftImg.m_ImageWidth:0;
        return iWidth;
    }

    public int getGiftImageHeight(int iGiftImgIndex)
    {
        int iHeight = 0;
        if(iGiftImgIndex >= m_GiftImageList.size()) return iHeight;

        GiftImageInfo guGiftImg = m_GiftImageList.get(iGiftImgIndex);
        iHeight = (null != guGiftImg)?guGiftImg.m_ImageHeight:0;
        return iHeight;
    }

    /**
     * After a build the folder ends with '/', because buildAnimationImageList appends one in
     * place.
     */
    public String getGiftFolder()
    {
        return m_GiftFolder;
    }

    /**
     * Classifies a time against a frame's closed span [begin, begin + length], with both ends
     * truncated to long: 0 inside, -1 before, 1 after. Example: begin 200 and length 100 give 0
     * for 200 through 300, so a boundary time matches two neighbouring frames and the search order
     * decides which one wins.
     */
    private int comparePropertyTime(MTAnimationItem animItem, long dwTime)
    {
        if(   (dwTime >= (long) animItem.m_BeginTime)
                && (dwTime <= (long) (animItem.m_BeginTime + animItem.m_Durtion)) )
        {
            return 0;
        }
        else if(dwTime < (long) animItem.m_BeginTime)
        {
            return -1;
        }
        else if(dwTime > (long) (animItem.m_BeginTime + animItem.m_Durtion))
        {
            return 1;
        }
        return -2;
    }

    /**
     * Converts the config with Gson into one GiftImageInfo, using only the first texture entry,
     * and appends it to m_GiftImageList. Returns -65538 for empty text, missing textures or any
     * exception.
     */
    private int parseJson(String strJson)
    {
        if (strJson.isEmpty())
        {
            return -65538;
        }

        try {
            Gson gson = new Gson();
            FaceuConfigBean bean = gson.fromJson(strJson, FaceuConfigBean.class);
            if (bean == null || bean.texture == null || bean.texture.size() <= 0) {
                return -65538;
            }
            GiftImageInfo guGiftInfo = new GiftImageInfo(this);
            guGiftInfo.m_GiftID = bean.ID;
            guGiftInfo.m_GiftStartY = 0;
            // Vertical placement and flip are fixed values, not read from the config.
            guGiftInfo.m_Inverse = 1;

            {
                // The first texture's asize_offset_x and asize_offset_y become the image width and
                // height.
                guGiftInfo.m_ImageWidth = bean.texture.get(0).asize_offset_x;
                guGiftInfo.m_ImageHeight = bean.texture.get(0).asize_offset_y;
            }
            // The image name serves later as both the frame folder name and the frame file prefix.
            guGiftInfo.m_GiftImageIdentity = bean.texture.get(0).imageName;
            //process gift desc
            {
                guGiftInfo.m_GiftDescInverse = 0;
                guGiftInfo.m_GiftDescDirection = 8;
                guGiftInfo.m_GiftDescSpace = 157;
            }
            //process animation info
            double dwDuration = 3 * 2000;
            // 3 * 2000 * 1000 gives 6,000,000 as the image's playback window. That equals 1500
            // repeats of the 4000-long animation below, which is the longest window the repeat
            // flag allows.
            guGiftInfo.m_AnimationDuration = dwDuration * 1000;
            guGiftInfo.m_GiftAnimList = new ArrayList<>();
            //add to animlist
            GiftAnimation guAnim = new GiftAnimation(this);
            // One 4000-long pass over frames 0 to mframeCount - 1; for example, mframeCount 40
            // gives m_End 39. A frame count of 0 gives m_End -1, and then no frames are built.
            guAnim.m_Duration = 4000;
            guAnim.m_StartTime = 0;
            guAnim.m_From = 0;
            guAnim.m_End = bean.texture.get(0).mframeCount - 1;
            // Used only when the repeat flag is on; otherwise the animation plays once.
            guAnim.m_RepeatNum = 1500;
            guGiftInfo.m_GiftAnimList.add(guAnim);
            // A screen value of 1 selects the colour filter blend mode; any other value keeps the
            // default.
            if(1 == bean.screen)
            {
                mGLBlendMode = GL_BLEND_MODE_COLOUR_FILTER;
            }
            else
            {
                mGLBlendMode = GL_BLEND_MODE_DEFAULT;
            }

            //add to GiftInfo
            m_GiftImageList.add(guGiftInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return -65538;
        }
        return 0;
    }

    /**
     * Expands each animation into timed frame items with file paths. The animations of one image
     * run back to back: the first starts at its m_StartTime and each next one starts where the
     * previous window ended. Returns 0 on success, -21 for an empty image list, -65540 for a null
     * image, and -65541 for a null animation or a non-positive repeat count. Returns -23 as soon
     * as a frame file is missing, leaving the items built so far in place.
     */
    private int buildAnimationImageList()
    {
        int iRet = 0;
        if(!m_GiftImageList.isEmpty())
        {
            //gift info
            GiftImageInfo guGiftInfo = null;
            GiftAnimation guAnim = null;
            MTAnimationItem curItem = null;
            for(int k = 0; k < m_GiftImageList.size(); k++)
            {
                guGiftInfo = m_GiftImageList.get(k);
                if(null == guGiftInfo) return -65540;
                double dwTime = 0;
                for(int i = 0; i < guGiftInfo.m_GiftAnimList.size(); i++)
                {
                    guAnim = guGiftInfo.m_GiftAnimList.get(i);
                    if((null == guAnim) || (guAnim.m_RepeatNum <= 0)) return -65541;
                    // Splits the duration evenly over the inclusive frame range; 4000 over frames
                    // 0..39 gives 100 per frame.
                    double dwInterval = guAnim.m_Duration / (guAnim.m_End - guAnim.m_From + 1);
                    if(i == 0)		dwTime = guAnim.m_StartTime;

                    // With the repeat flag on, the window covers m_RepeatNum passes (at least
                    // one); with it off, a single pass. Example: start 0, duration 4000 and 1500
                    // repeats give an end of 6,000,000, or 4000 without the flag.
                    guAnim.m_CtrlRepeatNum = (true == m_IsRepeatFlag) ? ((guAnim.m_RepeatNum > 1) ? guAnim.m_RepeatNum : 1) : 1;
                    guAnim.m_CtrlStartTime = dwTime;
                    guAnim.m_CtrlEndTime = guAnim.m_CtrlStartTime + guAnim.m_CtrlRepeatNum * guAnim.m_Duration;
                    guAnim.m_AnimItems = new ArrayList<>();
                    if(null == guAnim.m_AnimItems)
                    {
                        iRet = -25;
                        break;
                    }
                    for(int j = guAnim.m_From, m = 0; j <= guAnim.m_End; j++, m++)
                    {
                        curItem = new MTAnimationItem(this);
                        curItem.m_Index = j;
                        // Frame m starts m intervals after the window start (0, 100, 200 and so
                        // on); later passes reuse these times through the modulo in
                        // getPropertyImageUrl.
                        curItem.m_BeginTime = guAnim.m_CtrlStartTime + m * dwInterval;
                        curItem.m_Durtion = dwInterval;
                        String fileIdentity = guGiftInfo.m_GiftImageIdentity;
                        // The trailing underscore is dropped from the file prefix only, because
                        // the path adds its own '_' before the frame number.
                        if(fileIdentity.endsWith("_"))
                            fileIdentity = fileIdentity.substring(0, fileIdentity.length() - 1);
                        // m_GiftFolder is changed in place to end with '/', so the slash is added
                        // once and getGiftFolder reflects it.
                        if(null != m_GiftFolder && !m_GiftFolder.endsWith("/"))
                            m_GiftFolder += "/";
                        //添加平面文件前缀
                        curItem.m_Url = m_GiftFolder + guGiftInfo.m_GiftImageIdentity
                                + "/"
                                + fileIdentity
                                + "_"
                                + curItem.m_Index
                                + ".png";
                        // Example: folder 'gifts/', identity 'heart_' and frame 3 give
                        // 'gifts/heart_/heart_3.png'. A single missing file stops the whole build.
                        if(!MTFileUtils.isFileExists(curItem.m_Url))
                        {
                            MTLog.e(TAG,"buildAnimationImageList file not exist:"+curItem.m_Url);
                            return -23;
                        }
                        guAnim.m_AnimItems.add(curItem);
                    }
                    dwTime = guAnim.m_CtrlEndTime;
                }
            }
            return iRet;
        }
        return -21;
    }

    public int getGLBlendMode()
    {
        return mGLBlendMode;
    }

    public boolean isDefaultBlendMode()
    {
        return mGLBlendMode == GL_BLEND_MODE_DEFAULT;
    }

    /**
     * Empties every frame list and animation list, drops all images, and resets the folder, start
     * time, end flag, repeat flag and blend mode, so the manager can be initialized again and the
     * next frame request latches a fresh start time.
     */
    public void clear() {
        if (m_GiftImageList != null) {
            GiftImageInfo guGiftInfo = null;
            for (int i = 0; i < m_GiftImageList.size(); i++) {
                guGiftInfo = m_GiftImageList.get(i);
                if (null == guGiftInfo || null == guGiftInfo.m_GiftAnimList) continue;
                for (GiftAnimation guAnim : guGiftInfo.m_GiftAnimList) {
                    if (null == guAnim || null == guAnim.m_AnimItems) continue;
                    guAnim.m_AnimItems.clear();
                    guAnim.m_AnimItems = null;
                }
                guGiftInfo.m_GiftAnimList.clear();
                guGiftInfo.m_GiftAnimList = null;
            }
            m_GiftImageList.clear();
        }
        m_GiftFolder = "";
        m_GiftBeginTime = Integer.MIN_VALUE;
        m_EndOfFlags = false;
        m_IsRepeatFlag = false;
        mGLBlendMode = MTGiftInfoManager.GL_BLEND_MODE_DEFAULT;
    }

    public void release()
    {
        clear();
        // After release the list is null: the image-list getters and getPropertyImageUrl then
        // throw NullPointerException, and initWithLocalConfig fails with -65538, so a released
        // manager should not be reused.
        m_GiftImageList = null;
    }
}
