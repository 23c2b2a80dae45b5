package com.media.engine.effects.huajiao.mediatools.utils;

/** Arithmetic helpers of the media tools. */
public class MTMath {
    /** Least common multiple of two positive counts; a count below 1 leaves the other as it is. */
    public static int minCommonMultiple(int a, int b) {
        if (a < 1) {
            return b;
        }
        if (b < 1) {
            return a;
        }
        int x = a, y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }
}
