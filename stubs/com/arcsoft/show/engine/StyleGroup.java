// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): the styles offered in a row.
package com.arcsoft.show.engine;

import java.util.ArrayList;
import java.util.List;

public class StyleGroup {
    final List<Style> styles = new ArrayList<Style>();

    public int getStyleCount() {
        return styles.size();
    }

    /** the style at index, or null */
    public Style a(int index) {
        return index >= 0 && index < styles.size() ? styles.get(index) : null;
    }
}
