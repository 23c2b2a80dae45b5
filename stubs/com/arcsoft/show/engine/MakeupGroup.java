// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): a group of makeup entries (lipstick,
// blush ...), each with its feature and how it is listed.
package com.arcsoft.show.engine;

import java.util.ArrayList;
import java.util.List;

public class MakeupGroup {
    public static class Entry {
        private final String name;
        private final String url;
        private final Features.FeatureBase feature;
        int iconId;
        private int subIconId;
        private int currentIndex = -1;
        private boolean locked;
        private boolean isNew;

        public Entry(String name, String url, Features.FeatureBase feature) {
            this.name = name;
            this.url = url;
            this.feature = feature;
        }

        public String getName() { return name; }
        public String getUrl() { return url; }
        public Features.FeatureBase getFeature() { return feature; }
        public int getIconId() { return iconId; }
        public int getSubIconId() { return subIconId; }
        public int getCurrentIndex() { return currentIndex; }
        public boolean isLocked() { return locked; }

        /** new (marked on the item) */
        public boolean a() { return isNew; }

        /** locked */
        public boolean c() { return locked; }
    }

    /** An entry with several sub-items. */
    public static class MakeupList extends Entry {
        public MakeupList(String name, String url, Features.FeatureBase feature) {
            super(name, url, feature);
        }
    }

    /** A downloaded entry with its icon in a local file. */
    public static class LocalMakeup extends Entry {
        private final String iconLocalPath;

        public LocalMakeup(String name, String url, Features.FeatureBase feature, String iconLocalPath) {
            super(name, url, feature);
            this.iconLocalPath = iconLocalPath;
        }

        public String getmIconLocalPath() { return iconLocalPath; }
    }

    /** A downloaded entry with sub-items and its icon in a local file. */
    public static class LocalMakeupList extends MakeupList {
        private final String iconLocalPath;

        public LocalMakeupList(String name, String url, Features.FeatureBase feature, String iconLocalPath) {
            super(name, url, feature);
            this.iconLocalPath = iconLocalPath;
        }

        public String getmIconLocalPath() { return iconLocalPath; }
    }

    private final String name;
    private final int type;
    final List<Entry> entries = new ArrayList<Entry>();
    Entry selected;

    public MakeupGroup(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }
    public int getType() { return type; }
    public int getCount() { return entries.size(); }

    /** the entry at index, or null */
    public Entry c(int index) {
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }
}
