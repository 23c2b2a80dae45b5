// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): the beauty features offered,
// in groups. The engine's feature packages are not here, so the store holds no group.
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

    public List<FeatureGroup> getFeatureGroups() {
        return groups;
    }
}
