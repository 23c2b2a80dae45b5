package com.bralefen.bean.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * One colour filter of the camera's filter bar: its id ("filter3"), shown name, icon and the
 * lookup image its shader reads.
 */
public class FilterItem {
    public String id;
    public String uid;
    public String name;
    public String iconName;
    public int color;
    public int iconResId;

    /** The filter's lookup image from the assets ({@code <iconName>}, ".png" when it has no extension); null when missing. */
    public Bitmap loadLut(Context context) {
        if (context == null || iconName == null) {
            return null;
        }
        String asset = iconName.contains(".") ? iconName : iconName + ".png";
        InputStream is = null;
        try {
            is = context.getAssets().open(asset);
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
