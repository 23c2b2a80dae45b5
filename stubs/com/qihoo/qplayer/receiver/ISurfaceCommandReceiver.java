// Stand-in for a listener type of the 360 player SDK (com.qihoo.qplayer.receiver.
// ISurfaceCommandReceiver; not served by any registry): told to start or pause the player.
package com.qihoo.qplayer.receiver;

public interface ISurfaceCommandReceiver {
    void start();

    void pause();
}
