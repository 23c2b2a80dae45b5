// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): the hair templates and colours.
// The templates are the app's own (HairTemplateInfo, kept by the app); the engine's list of them is
// filled by the app, so it starts empty.
package com.arcsoft.show.engine;

import android.content.Context;

import java.util.HashMap;

public class HairGroup {
    /** A hair colour (ARGB) and its name. */
    public static class HairColor {
        public long color;
        public String name;

        public HairColor(long color, String name) {
            this.color = color;
            this.name = name;
        }
    }

    private final HashMap<Integer, Object> hairs = new HashMap<Integer, Object>();
    private boolean initialized;

    public void init() {
        initialized = true;
    }

    /** Loads the hair templates for the context (the engine bundles none). */
    public void loadHairs(Context context) {
        init();
    }

    /** The app's templates (com.velbevik.show.database.data.HairTemplateInfo) by id. */
    @SuppressWarnings("unchecked")
    public <T> HashMap<Integer, T> getHairs() {
        return (HashMap<Integer, T>) (HashMap<Integer, ?>) hairs;
    }
}
