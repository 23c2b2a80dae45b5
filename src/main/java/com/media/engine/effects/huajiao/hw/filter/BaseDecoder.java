/*
 * Decoder base class whose methods all do nothing and return zero, for subclasses to override.
 */
package com.media.engine.effects.huajiao.hw.filter;

import android.view.Surface;

 public class BaseDecoder {

     public BaseDecoder(){}

     public int create(Surface surface){return 0;}

     public int release(){return 0;}

     public int decode(){return 0;}

     public long get_pts(){return 0L;}

     public int tras_dec_info(int w,int h,int csd1,int csd_len,int csd2, int vid_rotate,int duration_internal){return 0;}
}
