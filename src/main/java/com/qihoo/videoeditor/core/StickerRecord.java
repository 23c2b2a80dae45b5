package com.qihoo.videoeditor.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What an unpacked sticker says about itself (its "manifest.json": name, id, text, stickId, type,
 * gravity, imageFolder), and which version (time stamp) of it is on the device.
 */
public class StickerRecord {
    private static final String MANIFEST = "manifest.json";
    private static final String VERSION = "version";

    public String name;
    public String id;
    public String text;
    public String stickId;
    public int type;
    public int gravity;
    public String imageFolder;

    /** The record of an unpacked sticker; null when it is not on the device or unreadable. */
    public static StickerRecord findRecord(Context context, String id) {
        File manifest = new File(new File(StickerConfigCache.getStickerRoot(context), id), MANIFEST);
        if (!manifest.isFile()) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(StickerConfigCache.readText(manifest));
            StickerRecord record = new StickerRecord();
            record.name = o.optString("name");
            record.id = o.optString("id", id);
            record.text = o.optString("text");
            record.stickId = o.optString("stickId");
            record.type = o.optInt("type");
            record.gravity = o.optInt("gravity");
            record.imageFolder = o.optString("imageFolder");
            return record;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Whether this version (time stamp) of the sticker was downloaded. */
    public static boolean isDownloaded(Context context, String id, String timestamp) {
        File version = new File(new File(StickerConfigCache.getStickerRoot(context), id), VERSION);
        if (!version.isFile()) {
            return false;
        }
        try {
            return TextUtils.equals(StickerConfigCache.readText(version).trim(), timestamp);
        } catch (IOException e) {
            return false;
        }
    }

    static void markDownloaded(Context context, String id, String timestamp) throws IOException {
        FileOutputStream out = new FileOutputStream(new File(new File(StickerConfigCache.getStickerRoot(context), id), VERSION));
        try {
            out.write(String.valueOf(timestamp).getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
