// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): the styles, the selected one and
// the original (unmade) one. The engine's bundled style packages are not here, so the group of
// styles is empty until styles are added.
package com.arcsoft.show.engine;

import android.content.Context;

public class StyleMgr {
    private final StyleGroup styleGroup = new StyleGroup();
    private Style originalStyle = new Style(null, 0, 0, 0, 0, false);
    private Style currentStyle;
    private boolean initialized;

    public void init() {
        initialized = true;
    }

    /** Loads the styles for the context (none are bundled here). */
    public void b(Context context) {
        init();
    }

    /** Whether the styles are ready. */
    public boolean c(Context context) {
        return initialized;
    }

    /** Makes the current makeup choice part of the selected style. */
    public void a() {
        if (currentStyle == null) {
            currentStyle = Style.a(null, originalStyle.getParam());
        }
    }

    /** Selects a style. */
    public void a(Style style) {
        for (Style s : styleGroup.styles) {
            s.setSelected(s == style);
        }
        currentStyle = style;
    }

    public void reset() {
        currentStyle = null;
        originalStyle = new Style(null, 0, 0, 0, 0, false);
    }

    public StyleGroup getStyleGroup() {
        return styleGroup;
    }

    public Style getOriginalStyle() {
        return originalStyle;
    }

    public Style getCurrentStyle() {
        return currentStyle;
    }
}
