// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): the hair templates and colours.
// The templates are the app's own (HairTemplateInfo, kept by the app in its hair template table): the
// engine lists the ones in use (MKDataHelper.queryUsedHairTemplates), which the hair bar offers.
package com.arcsoft.show.engine;

import android.content.Context;
import android.database.Cursor;

import com.velbevik.show.database.HairTemplateDBAdapter;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;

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

    /** Loads the hair templates for the context: the app's templates in use, by id. */
    public void loadHairs(Context context) {
        init();
        hairs.clear();
        Cursor cursor = MKDataHelper.queryUsedHairTemplates(context.getContentResolver());
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                HairTemplateInfo info = HairTemplateDBAdapter.fromCursor(cursor);
                if (info != null) {
                    hairs.put(info.getId(), info);
                }
            }
        } finally {
            cursor.close();
        }
    }

    /** The app's templates (com.velbevik.show.database.data.HairTemplateInfo) by id. */
    @SuppressWarnings("unchecked")
    public <T> HashMap<Integer, T> getHairs() {
        return (HashMap<Integer, T>) (HashMap<Integer, ?>) hairs;
    }
}
