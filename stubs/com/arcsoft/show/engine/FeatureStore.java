// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): the beauty features offered,
// in groups. The engine's feature packages are not here: the groups hold the features the beauty
// screen's code names (skin: "SkinSoften", group 0; zone: "TZone", group 2), named by their keys.
package com.arcsoft.show.engine;

import java.util.ArrayList;
import java.util.List;

public class FeatureStore {
    public static class FeatureItem {
        public String key;
        public String name;
        public int iconId;
    }

    public static class FeatureGroup {
        public String name;
        public List<FeatureItem> items = new ArrayList<FeatureItem>();
    }

    private final List<FeatureGroup> groups = new ArrayList<FeatureGroup>();

    public FeatureStore() {
        groups.add(group("Skin", "SkinSoften"));
        groups.add(group("Face"));
        groups.add(group("Zone", "TZone"));
    }

    private static FeatureGroup group(String name, String... keys) {
        FeatureGroup group = new FeatureGroup();
        group.name = name;
        for (String key : keys) {
            FeatureItem item = new FeatureItem();
            item.key = key;
            item.name = key;
            group.items.add(item);
        }
        return group;
    }

    public List<FeatureGroup> getFeatureGroups() {
        return groups;
    }
}
