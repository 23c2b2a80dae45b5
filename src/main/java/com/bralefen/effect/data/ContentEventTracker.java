/*
 * Serves the effect lists for the faceu and scene tabs. Recently used effects are kept in memory
 * per ResourceType, newest first, under this object's lock. The full list and the per-category
 * lists come through ResourceListLoader, filtered here by category id. Selections are logged
 * through EventTracker.
 */
package com.bralefen.effect.data;

import com.bralefen.camera.stats.EventTracker;
import com.bralefen.res.face.ResourceListLoader;
import com.bralefen.res.face.ResourceLoadListener;
import com.bralefen.effect.FaceDataCallback;
import com.bralefen.res.face.ResourceType;
import com.qihoo.videoeditor.data.FaceItemBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The effects shown in the faceu and scene tabs: the recently used ones (kept here, newest
 * first), the whole list and each category (from ResourceListLoader), and the use reports.
 */
public class ContentEventTracker {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ContentEventTracker instance;
    private final Map<ResourceType, List<FaceItemBean>> recent = new HashMap<ResourceType, List<FaceItemBean>>();

    public static synchronized ContentEventTracker getInstance() {
        if (instance == null) {
            instance = new ContentEventTracker();
        }
        return instance;
    }

    public final synchronized List<FaceItemBean> getRecent(ResourceType source) {
        List<FaceItemBean> list = recent.get(source);
        // Hands out a copy, so callers cannot change the stored list; a type with no history gets
        // an empty list.
        return list != null ? new ArrayList<FaceItemBean>(list) : new ArrayList<FaceItemBean>();
    }

    public final synchronized void addRecent(ResourceType source, FaceItemBean face) {
        List<FaceItemBean> list = recent.get(source);
        if (list == null) {
            list = new ArrayList<FaceItemBean>();
            recent.put(source, list);
        }
        // Removal goes by FaceItemBean.equals, so a repeat moves to the front instead of appearing
        // twice: adding B to [A, B, C] gives [B, A, C].
        list.remove(face);
        list.add(0, face);
    }

    public final void loadRecent(ResourceType source, FaceDataCallback callback, FaceFilterListener filterListener) {
        if (callback != null) {
            // Calls back at once on the caller's thread with a snapshot of the list.
            callback.onData(getRecent(source));
        }
    }

    public final void loadDefault(ResourceType source, final FaceDataCallback callback) {
        ResourceListLoader.getInstance().load(source, new ResourceLoadListener() {
            @Override
            public void onLoaded(List<FaceItemBean> items) {
                if (callback != null) {
                    callback.onData(items);
                }
            }
        });
    }

    /** Effects bundled with the app: none in this build. */
    public final void loadLocal(FaceDataCallback callback) {
        if (callback != null) {
            callback.onData(new ArrayList<FaceItemBean>());
        }
    }

    /**
     * The callback is held weakly; if it has been collected by the time the list arrives, the
     * result is dropped.
     */
    public final void loadCategory(ResourceType source, final String cid, final WeakReference<FaceDataCallback> callback) {
        ResourceListLoader.getInstance().load(source, new ResourceLoadListener() {
            @Override
            public void onLoaded(List<FaceItemBean> items) {
                List<FaceItemBean> inCategory = new ArrayList<FaceItemBean>();
                for (FaceItemBean item : items) {
                    // cid must be non-null; items whose cate_cid is null never match.
                    if (cid.equals(item.cate_cid)) {
                        inCategory.add(item);
                    }
                }
                FaceDataCallback cb = callback.get();
                if (cb != null) {
                    cb.onData(inCategory);
                }
            }
        });
    }

    public final void trackEvent(ResourceType type, String feedId, String faceId) {
        // A gift counts as a scene selection and any other type, null included, as a faceu
        // selection; only faceId is logged, under the key "id".
        EventTracker.track(type == ResourceType.gift ? "EVENT_SCENE_SELECT" : "EVENT_FACEU_SELECT", "id", faceId);
    }
}
