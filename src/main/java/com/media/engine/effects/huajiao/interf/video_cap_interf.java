package com.media.engine.effects.huajiao.interf;

import java.nio.ByteBuffer;

/**
 * Receives the hardware encoder's output: size bytes of es (codec config or one frame) with its
 * pts and dts and a flag (1 for codec config).
 */
public interface video_cap_interf {
    void onCapEs(ByteBuffer es, int size, long pts, long dts, int flag);
}
