package com.qihoo.videoeditor.action;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The edits of the video being edited, one entry per type, shared by the editor's screens from
 * clipping to composing.
 */
public class ActionManager {
    private static ActionManager sInstance;

    private final Map<ActionType, ActionEntry> mActions = new LinkedHashMap<ActionType, ActionEntry>();

    public static synchronized ActionManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActionManager();
        }
        return sInstance;
    }

    /** Drops the instance with all its edits. */
    public static synchronized void release() {
        sInstance = null;
    }

    /** Clears the edits of the current instance. */
    public static synchronized void reset() {
        if (sInstance != null) {
            sInstance.mActions.clear();
        }
    }

    /** Adds an edit; an edit of the same type is replaced. */
    public synchronized void addAction(ActionEntry entry) {
        mActions.put(entry.getType(), entry);
    }

    public synchronized void removeAction(ActionType type) {
        mActions.remove(type);
    }

    public synchronized ActionEntry getAction(ActionType type) {
        return mActions.get(type);
    }

    public synchronized boolean hasAction(ActionType type) {
        return mActions.containsKey(type);
    }
}
