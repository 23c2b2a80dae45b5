/*
 * Encoder base class whose methods do nothing: the int getters return 0 and the Surface and
 * ByteBuffer getters return null. Subclasses override these methods.
 */
package com.media.engine.effects.huajiao.hw.filter;

import android.view.Surface;

import com.media.engine.effects.huajiao.interf.video_cap_interf;

import java.nio.ByteBuffer;

public class BaseEncoder
{

    /**
     * The constructor is package-private, so only classes in this package, such as CreateFactory's
     * encoders, can build or extend it directly.
     */
    BaseEncoder()
    {
    }

    public int release()
    {
        return 0;
    }

    public int init()
    {
        return 0;
    }

    public int encode()
    {
        return 0;
    }

    public int set_eof()
    {
        return 0;
    }

    public int tras_enc_param(int width,int height,int fps,int frame_gap,int sample_rate)
    {
        return 0;
    }

    public void set_listen(video_cap_interf vid_cap)
    {
    }

    public void start_record()
    {
    }

    public int get_width()
    {
        return 0;
    }

    public int get_height()
    {
        return 0;
    }

    public Surface getInputSurface()
    {
        return null;
    }

    public int   adjust_bitrate(int bitrate)
    {
        return  0;
    }

    public ByteBuffer get_vid_extra(){

        return null;
    }
}
