/*
 * Worker thread that reaches the share activity through its handler and calls saveImageToAlbum.
 */
package com.velbevik.show;

class ShareLoadThread extends  Thread {
    final ShareHandler owner;

    ShareLoadThread(ShareHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.saveImageToAlbum();
    }
}
