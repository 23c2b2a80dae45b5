// Stand-in for the native library loader of the 360 player SDK (com.qihoo.qplayer.utils.LibUtils;
// not served by any registry): the player library is never loaded (loading reports failure); it
// tells the CPU's ARM features from the device's ABIs and where a downloaded library version is
// unpacked (the app folder's "videolib_<version>"), and whether one is there.
package com.qihoo.qplayer.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class LibUtils {

    public static class CpuInfo {
        public boolean hasArmV7;
        public boolean hasNeon;
    }

    public static boolean loadCommonLibrary() {
        return false;
    }

    public static boolean isLibraryLoaded() {
        return false;
    }

    public static CpuInfo getCpuInfo() {
        List<String> abis = Arrays.asList(Build.SUPPORTED_ABIS);
        CpuInfo info = new CpuInfo();
        info.hasArmV7 = abis.contains("armeabi-v7a") || abis.contains("arm64-v8a");
        // NEON is part of every ARMv8 CPU; of ARMv7 ones the ABI list does not tell
        info.hasNeon = abis.contains("arm64-v8a");
        return info;
    }

    public static String getVideoLibPath(Context context, String version) {
        return context.getCacheDir().getParent() + "/videolib_" + version;
    }

    public static boolean isLibraryExist(Context context, String version) {
        String[] files = new File(getVideoLibPath(context, version)).list();
        return files != null && files.length > 0;
    }
}
