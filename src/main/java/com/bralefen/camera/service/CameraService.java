package com.bralefen.camera.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The camera program's background service, started from the splash screen and at boot. Its callers
 * only start it; no work of its own is named anywhere in the program.
 */
public class CameraService extends Service {

    public static void startService(Context context) {
        if (context != null) {
            context.startService(new Intent(context, CameraService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
