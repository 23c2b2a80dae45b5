/*
 * Helpers for live makeup: a channel check read from the app's manifest meta-data, a preview size
 * picker, and a support check that combines the SDK level with the total memory parsed from
 * /proc/meminfo. isLiveMakeupSupported depends on getTotalMemory returning megabytes.
 */
package com.arcsoft.camera365;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.arcsoft.camera.engine.EngineGlobalDefine;
import com.arcsoft.camera.engine.def.MSize;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class LiveMakeupUtil {

    public static boolean isSpecialChannel(Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String channelId = appInfo.metaData.getString("UMENG_CHANNEL");
        // Equals is called on the literals, so a missing channel value gives false rather than an
        // exception.
        boolean isSpecialChannel = ("00_XIAOMISHANGDIAN".equals(channelId) || "00_HUAWEI".equals(channelId)
                || "00_YINGYONGBAO".equals(channelId) || "00_OPPO".equals(channelId));

        return isSpecialChannel;
    }

    /**
     * 直播美妆优先选择默认预览尺寸，否则选择宽度不超过800的最大4比3预览尺寸
     */
    public static MSize pickPreviewSize(MSize[] sizes) {
        int candidateSize = sizes.length;
        int selectIndex = 0;

        MSize bestSize = null;
        MSize candidateSizes[] = new MSize[candidateSize];
        for (int i = 0; i < sizes.length; i++) {
            // A match with the preferred size ends the scan at once, and any candidates gathered
            // before it are ignored.
            if (sizes[i].equalsSize(EngineGlobalDefine.CamResDef.PREFERRED_PREVIEW_SIZE)) {
                bestSize = sizes[i];
                break;
            } else if (sizes[i].width / (float) sizes[i].height == 1.3333334F && sizes[i].width <= 800) {
                candidateSizes[selectIndex++] = sizes[i];
            }
        }

        if (bestSize == null) {
            // The widest candidate wins, and ties keep the earlier one; with no candidates, slot 0
            // is still null, so null is returned.
            bestSize = candidateSizes[0];
            for (int i = 1; i < selectIndex; i++) {
                if (candidateSizes[i].width > bestSize.width) {
                    bestSize = candidateSizes[i];
                }
            }
        }

        return bestSize;
    }

    /**
     * 判断是否支持直播美妆
     * 1、版本不低于4.0
     * 2、内存不小于800M
     */
    public static boolean isLiveMakeupSupported(Context context) {
        boolean isVersionSupported = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        // The threshold is in megabytes because getTotalMemory converts kilobytes.
        boolean isMemorySupported  = (getTotalMemory() >= 800);
        return (isVersionSupported && isMemorySupported);
    }

    // 获取内存的大小
    public static long getTotalMemory() {
        long total = 0;

        try{
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            // The first line of /proc/meminfo reads like "MemTotal: 2048000 kB", so token 1 is the
            // kilobyte count, and integer division by 1024 turns 2048000 into 2000 MB.
            total = Integer.valueOf(reader.readLine().split("\\s+")[1]).intValue() / 1024;
            reader.close();
        }catch (IOException e){
            // 读取失败时返回0
        }

        return total;
    }
}
