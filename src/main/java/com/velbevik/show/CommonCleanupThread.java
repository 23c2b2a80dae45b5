package com.velbevik.show;

import java.io.File;

/**
 * Runs Common.deleteDirectoryContents on STYLES_DIR on its own thread, away from the UI thread.
 */
class CommonCleanupThread extends Thread {
    @Override
    public void run() {
        Common.deleteDirectoryContents(new File(Common.STYLES_DIR));
    }
}
