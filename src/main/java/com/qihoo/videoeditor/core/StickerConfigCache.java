package com.qihoo.videoeditor.core;

import android.content.Context;

import com.qihoo.videoeditor.data.ConfigData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the sticker list and the unpacked stickers are kept: the last fetched list (JSON) is
 * kept for use without network; each sticker is unpacked into a folder named by its id.
 */
public class StickerConfigCache {
    private static final String ROOT = "stickers";
    private static final String CONFIG_FILE = "config.json";

    public static File getStickerRoot(Context context) {
        File dir = new File(context.getFilesDir(), ROOT);
        dir.mkdirs();
        return dir;
    }

    public static String getConfigCachePath(Context context) {
        return new File(getStickerRoot(context), CONFIG_FILE).getAbsolutePath();
    }

    /** The picture of a picture sticker: "image.png" in the sticker's image folder. */
    public static String getImagePath(Context context, String id, String imageFolder) {
        File dir = new File(getStickerRoot(context), id);
        if (imageFolder != null && imageFolder.length() > 0) {
            dir = new File(dir, imageFolder);
        }
        return new File(dir, "image.png").getAbsolutePath();
    }

    /** Parses a sticker list: a JSON object whose "data" array holds the stickers. */
    public static List<ConfigData> parseConfigs(String json) throws Exception {
        List<ConfigData> list = new ArrayList<ConfigData>();
        JSONArray data = new JSONObject(json).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.getJSONObject(i);
            list.add(new ConfigData(o.optString("id"), o.optString("img"), o.optString("url"),
                    o.optString("ct"), o.optInt("type")));
        }
        return list;
    }

    public static void saveConfigs(String path, String json) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(json.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** The kept list; an empty list when none was kept or it cannot be read. */
    public static List<ConfigData> loadConfigs(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return new ArrayList<ConfigData>();
        }
        try {
            return parseConfigs(readText(file));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<ConfigData>();
        }
    }

    static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
            return new String(buf, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }
}
