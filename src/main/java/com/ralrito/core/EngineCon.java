/*
 * Java side of a native playback engine: InternalplayInit sends a JSON init string, GetMediaInfo
 * checks stream info, and RegListener registers the play listener and, for hardware decoding,
 * creates a codec controller. Surfaces given to setDisplay or setSurface reach that controller
 * only when the media style is 0 and a controller was created, so RegListener must run first for
 * them to take effect. The remaining calls go straight to native methods.
 */
package com.ralrito.core;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.codec.hardware.HwCodecBase;
import com.hw.ctrl.HwTrasCtrl;
import com.interf.PlayListener;
import com.ralrito.util.NativeCoreLoader;

import java.nio.ByteBuffer;

public class EngineCon {
    private static final String TAG = "EngineCon";

    /**
     * Stream type codes passed to IsStream.
     */
    public static final int video_type = 1;
    public static final int audio_type = 2;

    /**
     * Passed to the codec controller created in RegListener, so it must be set before that call.
     */
    public int mItemIdx = 0;

    private static final String JSonInit = "{";
    private static final String JSonStop = "}";

    private HwCodecBase hwController = null;
    /**
     * Media style stored by RegListener; surfaces are forwarded to hwController only while it is
     * 0.
     */
    private int        m_nMediaStyle = 0;

    /*媒体*/
    public boolean InternalplayInit(int play_audio)
    {
        String ret_str = "";
        try {
            // For play_audio 1 the final string becomes {"CODECTYPE":"1"}.
            String mtype_str = "\"CODECTYPE\":\"" + play_audio + "\"";
            ret_str = JSonInit + mtype_str + JSonStop;
        } catch (Exception e) {
        }

        // Any nonzero native status maps to false.
        return (SetInit(ret_str)==0);
    }

    public boolean GetMediaInfo()
    {
        boolean have_av = false;

        // A nonzero status means no info; the two stream checks below only log and do not change
        // the result.
        int ret = GetVidInfo();
        if (ret != 0)//获取信息失败
        {
            have_av = false;
        } else {
            have_av = true;
            boolean has_stream = IsStream(video_type);    //判断是否有视频
            if (!has_stream)
                NativeCoreLoader.debug(TAG,"no Video");

            has_stream = IsStream(audio_type);    //判断是否有音频
            if (!has_stream)
                NativeCoreLoader.debug(TAG,"no Audio");
        }

        return have_av;
    }

    public int setDisplay(SurfaceHolder surface)
    {
        int ret_hw = 0;

        // Returns 0 without doing anything when the style is not 0 or no controller exists; a null
        // holder passes null on to the controller.
        if ((m_nMediaStyle == 0) && (hwController != null)) {
            if (surface == null)
                ret_hw = hwController.setSurface(null);
            else
                ret_hw = hwController.setSurface(surface.getSurface());
        }

        return ret_hw;
    }

    public int setSurface(Surface surface)
    {
        int ret_hw = 0;
        if ((m_nMediaStyle == 0) && (hwController != null)) {
            ret_hw = hwController.setSurface(surface);
        }

        return ret_hw;
    }

    public int RegListener(PlayListener listener, int mediastyle, int play_audio)        //play_audio为1时采用硬解
    {
        int sp_ret = -1;
        m_nMediaStyle = mediastyle;        //0 视频渲染 1音频

        // A listener registration failure returns its status before any controller is created.
        sp_ret = SetPlayListener(listener);
        if (sp_ret != 0) {
            NativeCoreLoader.debug(TAG, "RegPlayerListener fail");
            return sp_ret;
        }

        if (play_audio == 1) {
            // Style 0 gets an EngineEx and any other style a HwTrasCtrl, both tied to mItemIdx.
            hwController = (m_nMediaStyle == 0) ? new EngineEx(mItemIdx) : new HwTrasCtrl(mItemIdx);
            if (hwController == null) {
                return -1;
            }
            sp_ret = hwController.initHw();
            // A negative initHw result is returned as it is; otherwise the result becomes the
            // registerListener status. When play_audio is not 1, the listener status, which is 0
            // at this point, is returned.
            if (sp_ret >= 0) {
                sp_ret = hwController.registerListener();
                if (sp_ret != 0) {
                    NativeCoreLoader.debug(TAG, "hw set listener fail");
                }
            }
        }
        return sp_ret;
    }

    public int get_item_idx()
    {
        return mItemIdx;
    }

    /* SDK */
    public native int SetInit(String ss);

    /**
     * The methods below are native; calling one before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public native int SetDone();

    public native int SetPlayListener(PlayListener listener);

    public native int SetSurface(Surface surface,int a, int b,int c);

    public native void DetachSurface();

    public native long audGetDur();

    public native long audGetCurrent();

    public native int Play();

    public native int Pause();

    public native int Stop();

    public native void SeekTo(int time);

    public native void SeekToEx(int seekStart,int seekEnd);

    public native int GetSoundIdx();

    public native int audSetScale(float f, float bitconv);

    public native int audSetTone(float f);

    public native int audSetFlag(int flag);

    public native long QueryVidPts();

    public native int getpos();

    public native int getdur();

    public native int LoadPre(String p,String desc);

    public native boolean IsPlaying();

    public native int LoadUrl(String p, String desc);

    public native int width();

    public native int height();

    public native int ioproc(int maxSample);

    public native int capEOF();

    public native boolean IsStream(int stream_type);    //判断是否有某种流

    public native int firstCap(int It, long inum);

    public native int capH264(ByteBuffer buf,int key,long inum,long pts, int flg);

    public native int capAAC(ByteBuffer buf, int offset,int key,long inum,int pts);

    public native int capYUV(byte[] buf, int offset,int ori_size,int key,long inum);

    public native int capRGB(ByteBuffer buf, int l1,int size,long cx,int cy );

    public native int capPCM(ByteBuffer buf, int off,int size, long inum,int flag );

    public native int RecVideo(String file);    //边看边录

    public native int ScreenShot(String file);    //截屏

    public native int ThumbNum();

    public native int setLogo(ByteBuffer buf,int w,int h, int pix, int size);

    public native int setThirdPcm(ByteBuffer buf, int size, long pts, int flag);

    public native int beginThirdAud(int sp, int ch, int bytes, int offset);

    public native int endThirdAud();

    public native int endKTV();

    public native int beginKTV(String path, int offset, long flag);

    public native int updateParam(String ktvParam);

    public native String GetAVInfo();

    public native int GetVidInfo();

}
