// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): the makeup groups by name and the
// entry chosen in each. The engine's bundled makeup packages are not here: the groups are the makeup
// bar's group types (MakeupSelectBar.FOUNDATION_TYPE ..), each listing the entries of the app's
// arrays <group>_name, <group>_param (the entry's parameter) and <group>_icon.
package com.arcsoft.show.engine;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.velbevik.show.R;
import com.velbevik.show.widget.MakeupSelectBar;

import java.util.LinkedHashMap;
import java.util.Map;

public class MakeupStore {
    private final Map<String, MakeupGroup> groups = new LinkedHashMap<String, MakeupGroup>();
    private final Map<String, MakeupGroup.Entry> chosen = new LinkedHashMap<String, MakeupGroup.Entry>();
    private boolean initialized;

    public void init() {
        initialized = true;
    }

    private static final String[] GROUPS = { MakeupSelectBar.FOUNDATION_TYPE, MakeupSelectBar.BLUSH_TYPE,
            MakeupSelectBar.EYE_LINER_TYPE, MakeupSelectBar.EYE_SHADOW_TYPE, MakeupSelectBar.EYE_BROW_TYPE,
            MakeupSelectBar.IRIS_TYPE, MakeupSelectBar.EYE_LASH_TYPE, MakeupSelectBar.LIPSTICK_TYPE };
    private static final int[][] ARRAYS = {
            { R.array.fundation_name, R.array.fundation_param, R.array.fundation_icon },
            { R.array.blush_name, R.array.blush_param, R.array.blush_icon },
            { R.array.eye_liner_name, R.array.eye_liner_param, R.array.eye_liner_icon },
            { R.array.eye_shadow_name, R.array.eye_shadow_param, R.array.eye_shadow_icon },
            { R.array.eye_brow_name, R.array.eye_brow_param, R.array.eye_brow_icon },
            { R.array.iris_name, R.array.iris_param, R.array.iris_icon },
            { R.array.eye_lash_name, R.array.eye_lash_param, R.array.eye_lash_icon },
            { R.array.lipstick_name, R.array.lipstick_param, R.array.lipstick_icon } };

    /** Loads the groups for the context: each entry's feature is keyed by its group. */
    public void a(Context context) {
        init();
        groups.clear();
        Resources res = context.getResources();
        for (int g = 0; g < GROUPS.length; g++) {
            MakeupGroup group = new MakeupGroup(GROUPS[g], 0);
            String[] names = res.getStringArray(ARRAYS[g][0]);
            String[] params = res.getStringArray(ARRAYS[g][1]);
            TypedArray icons = res.obtainTypedArray(ARRAYS[g][2]);
            for (int i = 0; i < names.length; i++) {
                MakeupGroup.Entry entry = new MakeupGroup.Entry(names[i], params[i], new Features.FeatureBase(GROUPS[g]));
                entry.iconId = icons.getResourceId(i, 0);
                group.entries.add(entry);
            }
            icons.recycle();
            groups.put(GROUPS[g], group);
        }
    }

    /** the group of that name, or null */
    public MakeupGroup b(String groupName) {
        return groups.get(groupName);
    }

    /** Chooses an entry in a group. */
    public void a(String groupName, MakeupGroup.Entry entry) {
        chosen.put(groupName, entry);
    }

    /** Marks the entry as the group's selected one. */
    public void b(String groupName, MakeupGroup.Entry entry) {
        MakeupGroup group = groups.get(groupName);
        if (group != null) {
            group.selected = entry;
        }
    }

    /** Forgets the entries chosen for a style (a style was selected). */
    public void a() {
        chosen.clear();
    }

    /** Clears the selection of every group. */
    public void c() {
        for (MakeupGroup group : groups.values()) {
            group.selected = null;
        }
    }

    public MakeupGroup.Entry getChosen(String groupName) {
        return chosen.get(groupName);
    }
}
