package com.qihoo.videoeditor.utils;

import android.content.Context;

/** The application context for code that has none at hand; set by the editor's first screen. */
public class GlobalContext
{
    private static Context sContext;

    public static void init(Context context)
    {
        sContext = context.getApplicationContext();
    }

    public static Context getContext()
    {
        return sContext;
    }

    public static void release()
    {
        sContext = null;
    }
}
