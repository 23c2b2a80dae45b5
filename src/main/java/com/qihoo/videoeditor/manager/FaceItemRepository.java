package com.qihoo.videoeditor.manager;

import android.os.Handler;
import android.os.Looper;

import com.brimevel.network.CameraApi;
import com.qihoo.videoeditor.data.FaceItemBean;
import com.qihoo.videoeditor.data.FaceUCategoryType;
import com.qihoo.videoeditor.observers.GetListCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The FaceU stickers of each tab: "-1" the downloaded ones ("my"), "-2" the hot list, "-3" the new
 * list, any other key a category of the camera API. Lists are kept; each request hands out the
 * kept list first, then the fresh one from the camera API, or the kept one on failure.
 */
public class FaceItemRepository {
    private static final String KEY_MY = "-1";
    private static final String KEY_HOT = "-2";
    private static final String KEY_NEW = "-3";

    private static FaceItemRepository sInstance;
    private final Map<String, List<FaceItemBean>> mLists = Collections.synchronizedMap(new HashMap<String, List<FaceItemBean>>());
    private final Map<FaceUCategoryType, List<FaceItemBean>> mMine = new HashMap<FaceUCategoryType, List<FaceItemBean>>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FaceItemRepository getInstance() {
        if (sInstance == null) {
            sInstance = new FaceItemRepository();
        }
        return sInstance;
    }

    /** Drops the kept network lists (the downloaded ones go with them). */
    public static synchronized void release() {
        sInstance = null;
    }

    /** The downloaded stickers of the kind ("my" tab); tabKey is not used by this list. */
    public void fetchList(FaceUCategoryType cat, String tabKey, GetListCallBack callback) {
        callback.success(KEY_MY, getList(cat), true);
    }

    /** The hot list of the kind. */
    public void fetchList(FaceUCategoryType cat, GetListCallBack callback) {
        fetch(KEY_HOT, CameraApi.EMOTICON_CAT_LIST + "?cat=" + cat.getCat() + "&id=0", callback);
    }

    /** The newest stickers. */
    public void fetchList(GetListCallBack callback) {
        fetch(KEY_NEW, CameraApi.EMOTICON_CAT_LIST + "?cat=" + FaceUCategoryType.faceu.getCat() + "&id=new", callback);
    }

    /** The stickers of one category. */
    public void fetchListForCid(FaceUCategoryType cat, String cid, GetListCallBack callback) {
        fetch(cid, CameraApi.EMOTICON_CAT_LIST + "?cat=" + cat.getCat() + "&id=" + cid, callback);
    }

    public List<FaceItemBean> getList(FaceUCategoryType cat) {
        List<FaceItemBean> mine = mMine.get(cat);
        return mine == null ? new ArrayList<FaceItemBean>() : new ArrayList<FaceItemBean>(mine);
    }

    /** Adds a downloaded sticker to the kind's "my" list (once). */
    public void addItem(FaceUCategoryType cat, FaceItemBean item) {
        List<FaceItemBean> mine = mMine.get(cat);
        if (mine == null) {
            mine = new ArrayList<FaceItemBean>();
            mMine.put(cat, mine);
        }
        if (!mine.contains(item)) {
            mine.add(item);
        }
    }

    public void markDownloaded(FaceItemBean item) {
        item.isDownloading = false;
        item.islocal = 1;
        item.file_time = System.currentTimeMillis();
    }

    /** A pack that did not unpack to a usable folder: it counts as not downloaded. */
    public void markInvalid(FaceItemBean item) {
        item.isDownloading = false;
        item.islocal = 0;
        for (List<FaceItemBean> mine : mMine.values()) {
            mine.remove(item);
        }
    }

    private void fetch(final String key, final String url, final GetListCallBack callback) {
        final List<FaceItemBean> kept = mLists.get(key);
        callback.cached(key, kept);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<FaceItemBean> list = null;
                try {
                    list = parse(FaceUTabRepository.get(url));
                    mLists.put(key, list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<FaceItemBean> result = list;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.success(key, result, !result.equals(kept));
                        } else {
                            callback.failed(key, kept);
                        }
                    }
                });
            }
        }).start();
    }

    /** A JSON object whose "data" array holds the stickers (id, ct, img, title, url, type). */
    public static List<FaceItemBean> parse(String json) throws Exception {
        JSONArray data = new JSONObject(json).getJSONArray("data");
        List<FaceItemBean> list = new ArrayList<FaceItemBean>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.getJSONObject(i);
            FaceItemBean item = new FaceItemBean();
            item.id = o.optString("id");
            item.ct = o.optString("ct");
            item.img = o.optString("img");
            item.title = o.optString("title");
            item.url = o.optString("url");
            item.type = o.optInt("type");
            list.add(item);
        }
        return list;
    }
}
