/*
 * Builds the effect resource list for a type, caches it and publishes it. load runs read on a new
 * thread, stores the result in ResourceManager, then posts it to the listener on the main thread.
 * read tries the network first through fetch and rewrites the cached list.json. If fetch or the
 * write throws, read falls back to the last cached file, and to an empty list when there is none
 * or it cannot be parsed.
 */
package com.bralefen.res.face;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.res.ResConfig;
import com.brimevel.network.CameraApi;
import com.velbevik.show.server.ServerConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.videoeditor.data.FaceItemBean;
import com.qihoo.videoeditor.data.FaceUCategoryType;
import com.qihoo.videoeditor.data.FaceUTabCategory;
import com.qihoo.videoeditor.manager.FaceItemRepository;
import com.qihoo.videoeditor.manager.FaceUTabRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the list of effect resources of a type from the camera API (faceu: each category of
 * FACEU_CATEGORY with its EMOTICON_CAT_LIST; gift: GET_GIFT_LIST) and keeps it in
 * {@code <ROOT_DIR>/<type>/list.json}, the kept list standing in when the fetch fails; hands it to
 * ResourceManager and reports it on the main thread.
 */
public class ResourceListLoader {
    private static ResourceListLoader instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the shared instance on first use; synchronized so that two threads cannot create two
     * instances.
     */
    public static synchronized ResourceListLoader getInstance() {
        if (instance == null) {
            instance = new ResourceListLoader();
        }
        return instance;
    }

    public final void load(final ResourceType type, final ResourceLoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<FaceItemBean> list = read(type);
                // ResourceManager is filled before the listener is told, so findItem already works
                // from inside onLoaded.
                ResourceManager.getInstance().setItems(type, list);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoaded(list);
                        }
                    }
                });
            }
        }, "ResourceListLoader").start();
    }

    static List<FaceItemBean> read(ResourceType type) {
        // For gift the cache is ROOT_DIR/gift/list.json, in the same gift folder that
        // GiftResManager unpacks scenes into.
        File file = new File(ResConfig.ROOT_DIR + File.separator + type.getName(), "list.json");
        try {
            List<FaceItemBean> list = fetch(type);
            file.getParentFile().mkdirs();
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                new Gson().toJson(list, writer);
            } finally {
                writer.close();
            }
            // The fetched list is returned even when it is empty; only an exception sends control
            // to the cached copy.
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!file.exists()) {
            return new ArrayList<FaceItemBean>();
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            List<FaceItemBean> list = new Gson().fromJson(reader, new TypeToken<List<FaceItemBean>>() {
            }.getType());
            // Gson yields null for an empty file, and that case becomes an empty list.
            return list != null ? list : new ArrayList<FaceItemBean>();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<FaceItemBean>();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * An address of the camera API (CameraApi FACEU_CATEGORY, EMOTICON_CAT_LIST, GET_GIFT_LIST) on
     * the server setting as it is now; CameraApi's own constants keep the one read when it loads.
     */
    private static String api(String path) {
        return ServerConfig.url(CameraApi.PATH_PRE + path);
    }

    private static List<FaceItemBean> fetch(ResourceType type) throws Exception {
        if (type == ResourceType.gift) {
            // Gift items come from a single catlist request and keep whatever cate_cid the parser
            // gives them.
            return FaceItemRepository.parse(FaceUTabRepository.get(api("emoticon/catlist?id=0&cat=3")));
        }
        String cat = FaceUCategoryType.faceu.getCat();
        List<FaceItemBean> list = new ArrayList<FaceItemBean>();
        // Faceu takes two levels of requests: one for the categories, then one catlist request per
        // category, so 4 categories cost 5 requests.
        for (FaceUTabCategory tab : FaceUTabRepository.parse(FaceUTabRepository.get(api("emoticon/category?cat=" + cat)))) {
            for (FaceItemBean item : FaceItemRepository.parse(FaceUTabRepository.get(
                    api("emoticon/catlist?cat=" + cat + "&id=" + tab.getCid())))) {
                // Each item is tagged with its category id so that ResourceManager.findItem can
                // match it against a folder id.
                item.cate_cid = tab.getCid();
                list.add(item);
            }
        }
        return list;
    }
}
