/*
 * Posts runnables to the main thread after a delay through a single Handler bound to the main
 * Looper, which is created on first use.
 */
package com.brimevel.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils
{
    private static Handler sUiHandler;

    /**
     * This method is synchronized, so callers racing on the first use still build only one
     * Handler.
     */
    private static synchronized Handler getUiHandler()
    {
        if (sUiHandler == null)
        {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        return sUiHandler;
    }

    public static void runOnUiThreadDelay(Runnable runnable, long delayMillis)
    {
        getUiHandler().postDelayed(runnable, delayMillis);
    }
}
