package com.velbevik.show;

import java.io.File;

/**
 * Runs Common.deleteFiles on STYLES_DIR on its own thread, away from the UI thread.
 */
class CommonCleanupThread extends Thread {
    @Override
    public void run() {
        Common.deleteFiles(new File(Common.STYLES_DIR));
    }
}
