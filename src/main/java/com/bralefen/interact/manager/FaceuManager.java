package com.bralefen.interact.manager;

import android.content.Context;

import com.bralefen.effvideo.BeautyEngine;
import com.bralefen.interact.CallbackListener;
import com.qihoo.videoeditor.data.FaceItemBean;

/**
 * A faceu session started from outside the camera (a gift's effect): puts the effect in the
 * given folder on until it is dismissed.
 */
public class FaceuManager {
    /** Told when the session ends. */
    public interface Listener {
        void onDismiss();
    }

    private Context context;
    private Listener listener;
    private CallbackListener callbackListener;
    private boolean running = false;

    public final void init(Context context, Listener listener, CallbackListener callbackListener) {
        this.context = context;
        this.listener = listener;
        this.callbackListener = callbackListener;
    }

    /** Puts on the effect of folder {@code dirName} (its id) for user {@code uid}. */
    public final void start(String dirName, String uid) {
        if (dirName == null || dirName.length() == 0) {
            return;
        }
        FaceItemBean item = new FaceItemBean();
        item.id = dirName;
        item.exe_cid = uid;
        running = true;
        BeautyEngine.getInstance().setFaceu(item);
    }

    public final boolean isRunning() {
        return running;
    }

    public final void dismiss() {
        if (!running) {
            return;
        }
        running = false;
        BeautyEngine.getInstance().setFaceu(null);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public final void release() {
        if (running) {
            BeautyEngine.getInstance().setFaceu(null);
        }
        running = false;
        listener = null;
        callbackListener = null;
        context = null;
    }
}
