// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): the features a style switches on
// and off (each known by its key).
package com.arcsoft.show.engine;

public class Features {
    public static class FeatureBase {
        private final String key;
        private boolean enable;
        private int level;

        public FeatureBase(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public boolean getEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
