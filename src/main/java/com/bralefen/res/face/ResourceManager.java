package com.bralefen.res.face;

import com.qihoo.videoeditor.data.FaceItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The effect resources known so far, by type; filled by ResourceListLoader.
 */
public class ResourceManager {
    private static ResourceManager instance;
    private final Map<ResourceType, List<FaceItemBean>> items = new HashMap<ResourceType, List<FaceItemBean>>();

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public final synchronized void setItems(ResourceType type, List<FaceItemBean> list) {
        items.put(type, new ArrayList<FaceItemBean>(list));
    }

    /** The item with id {@code fileId} in category {@code folderId} (any category when empty), or null. */
    public final synchronized FaceItemBean findItem(ResourceType type, String folderId, String fileId) {
        List<FaceItemBean> list = items.get(type);
        if (list == null || fileId == null) {
            return null;
        }
        for (FaceItemBean item : list) {
            if (fileId.equals(item.id)
                    && (folderId == null || folderId.length() == 0 || folderId.equals(item.cate_cid))) {
                return item;
            }
        }
        return null;
    }
}
