/*
 * Background thread that prepares the application off the main thread: it sets up folders first,
 * then the config, then the data, in that order.
 */
package com.velbevik.show;

class AppInitThread extends Thread {
    final MyApplication application;

    AppInitThread(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        this.application.initFolders();
        Common.initConfig(this.application);
        Common.initData(this.application);
    }
}
