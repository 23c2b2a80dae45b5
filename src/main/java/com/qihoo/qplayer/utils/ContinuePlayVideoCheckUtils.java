/*
 * Limits automatic resume after network jitter using static state shared by all callers. The first
 * call opens a 16-second window with count 1, and each call inside it adds 1. The call that pushes
 * the count past 3 returns false and clears the window, so the next call starts fresh.
 */
package com.qihoo.qplayer.utils;

/**
 * 解决网络抖动, 这里在16000毫秒内最多响应3次
 */
public class ContinuePlayVideoCheckUtils {

    private static final int WATCH_TIME = 16000;
    private static final int MAX_JITTER_TIMES = 3;

    private static long currentWatchTime = 0L;
    private static int jitterTimes = 0;

    // 根据16s内抖动次数判断是否继续播放视频
    public static boolean continuePlayForNetworkJitter(){
        long now = System.currentTimeMillis();
        if (now < currentWatchTime) {
            jitterTimes += 1;
            if (jitterTimes > MAX_JITTER_TIMES) {
                jitterTimes = 0;
                currentWatchTime = 0;
                return false;
            }
        }else{
            currentWatchTime = now + WATCH_TIME;
            jitterTimes = 1;
        }
        return true;
    }
}
