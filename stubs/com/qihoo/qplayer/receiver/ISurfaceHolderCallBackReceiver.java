// Stand-in for a listener type of the 360 player SDK (com.qihoo.qplayer.receiver.
// ISurfaceHolderCallBackReceiver; not served by any registry): told of the player surface's life.
package com.qihoo.qplayer.receiver;

public interface ISurfaceHolderCallBackReceiver {
    void onSurfaceCreated();

    void onSurfaceChanged();

    void onSurfaceDestroyed();
}
