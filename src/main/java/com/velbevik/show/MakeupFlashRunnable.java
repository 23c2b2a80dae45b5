/*
 * Posted by MakeupStyleLoadThread, this applies the "Flash" makeup style on the thread of the
 * handler it runs on.
 */
package com.velbevik.show;

class MakeupFlashRunnable implements Runnable {

    final MakeupStyleLoadThread thread;

    MakeupFlashRunnable(MakeupStyleLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.setMakeupStyle("Flash");
    }
}
