// Stand-in for the ArcSoft face/makeup/hair engine (com.arcsoft.show.engine, a native engine that
// no registry serves; the callers use its obfuscated names a(), b() ...): the makeup groups by name and the
// entry chosen in each. The engine's bundled makeup packages are not here, so it holds no group
// until groups are added.
package com.arcsoft.show.engine;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class MakeupStore {
    private final Map<String, MakeupGroup> groups = new LinkedHashMap<String, MakeupGroup>();
    private final Map<String, MakeupGroup.Entry> chosen = new LinkedHashMap<String, MakeupGroup.Entry>();
    private boolean initialized;

    public void init() {
        initialized = true;
    }

    /** Loads the groups for the context (none are bundled here). */
    public void a(Context context) {
        init();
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
