package com.qihoo.videoeditor.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that hands its messages to its owner, held weakly so a pending message
 * does not keep a gone view alive.
 */
public class MessageHandler extends Handler {
    private final WeakReference<Destroyable> mOwner;

    public MessageHandler(Destroyable owner) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<Destroyable>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        Destroyable owner = mOwner.get();
        if (owner != null) {
            owner.handleMessage(msg);
        }
    }
}
