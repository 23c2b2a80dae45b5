// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): a makeup style: its parameters
// (Param), its features by key, and how it is listed (name, icon, url, locked/selected/daily/star
// flags). A style made from a file reads nothing (the engine's style format is not here): it keeps
// the path and has no feature switched on.
package com.arcsoft.show.engine;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class Style {
    /** The engine parameters of a style: its features by key. */
    public static class Param {
        final Map<String, Features.FeatureBase> features = new LinkedHashMap<String, Features.FeatureBase>();

        Param copy() {
            Param copy = new Param();
            for (Features.FeatureBase feature : features.values()) {
                Features.FeatureBase f = new Features.FeatureBase(feature.getKey());
                f.setEnable(feature.getEnable());
                f.setLevel(feature.getLevel());
                copy.features.put(f.getKey(), f);
            }
            return copy;
        }
    }

    private final Context context;
    private Param param = new Param();
    private String url;
    private String path;
    private Bitmap source;
    private String name;
    private int nameResId;
    private int iconResId;
    private String iconLocalPath;
    private Object makeup;
    private boolean locked;
    private boolean selected;
    private boolean daily;
    private boolean star;
    private boolean loaded;

    /** A style from a file (path) for the given source image. */
    public Style(Context context, String url, Bitmap source, int index, String path, boolean locked) {
        this.context = context;
        this.url = url;
        this.source = source;
        this.path = path;
        this.locked = locked;
    }

    /** A built-in style named by a string resource. */
    public Style(Context context, int iconResId, int type, int index, int nameResId, boolean locked) {
        this.context = context;
        this.iconResId = iconResId;
        this.nameResId = nameResId;
        this.locked = locked;
    }

    /** A style holding a copy of the given engine parameters. */
    public static Style a(Context context, Param param) {
        Style style = new Style(context, 0, 0, 0, 0, false);
        if (param != null) {
            style.param = param.copy();
        }
        return style;
    }

    /** Reads the style file: the engine's format is not here, so it keeps the path only. */
    public void load() {
        loaded = true;
    }

    /** Prepares the style for use (as load()). */
    public void a() {
        load();
    }

    public Param getParam() {
        return param;
    }

    public Features.FeatureBase getFeature(String key) {
        return param.features.get(key);
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    /** The app's makeup info (com.velbevik.show.server.data.MakeUpInfo) of the style, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getMakeup() {
        return (T) makeup;
    }

    public void setMakeup(Object makeup) {
        this.makeup = makeup;
    }

    public String getName() {
        if (name == null && nameResId != 0 && context != null) {
            return context.getString(nameResId);
        }
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    void setDaily(boolean daily) {
        this.daily = daily;
    }

    void setIconLocalPath(String iconLocalPath) {
        this.iconLocalPath = iconLocalPath;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public boolean isLocked() {
        return locked;
    }

    /** locked */
    public boolean b() {
        return locked;
    }

    /** daily style (shows the tutorial) */
    public boolean c() {
        return daily;
    }

    /** selected */
    public boolean f() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** starred (new) */
    public boolean g() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    /** icon from a local file rather than a resource */
    public boolean h() {
        return iconLocalPath != null;
    }
}
