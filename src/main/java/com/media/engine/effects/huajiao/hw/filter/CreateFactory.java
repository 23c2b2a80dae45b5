/*
 * Maps a codec type to an implementation built with max_st. Only type 0 yields an encoder or
 * decoder; any other type gives null, which callers must check.
 */
package com.media.engine.effects.huajiao.hw.filter;

import com.media.engine.effects.bralefen.hw.filter.DecodeFormal;

public class CreateFactory {

    CreateFactory() {
    }

    public static BaseEncoder get_encode(int type, int max_st) {

        if (type == 0)
            return new EncodeFormal(max_st);

        return null;
    }

    public static BaseDecoder get_decode(int type, int max_st) {

        if (type == 0)
            return new DecodeFormal(max_st);

        return null;
    }
}
