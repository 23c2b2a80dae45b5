package com.bralefen.res.face;

import android.os.Handler;
import android.os.Looper;

import com.bralefen.res.ResConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.videoeditor.data.FaceItemBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the saved list of effect resources of a type ({@code <ROOT_DIR>/<type>/list.json}),
 * hands it to ResourceManager and reports it on the main thread.
 */
public class ResourceListLoader {
    private static ResourceListLoader instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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
        File file = new File(ResConfig.ROOT_DIR + File.separator + type.getName(), "list.json");
        if (!file.exists()) {
            return new ArrayList<FaceItemBean>();
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            List<FaceItemBean> list = new Gson().fromJson(reader, new TypeToken<List<FaceItemBean>>() {
            }.getType());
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
}
