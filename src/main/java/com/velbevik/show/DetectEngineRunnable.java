package com.velbevik.show;

import android.graphics.Bitmap;

class DetectEngineRunnable implements Runnable {
            final DetectEngineListener listener;

            private final Bitmap bitmap;

            DetectEngineRunnable(DetectEngineListener engineListener, Bitmap bitmapParam) {
                listener = engineListener;
                bitmap =bitmapParam;
            }

            @Override
            public void run() {
                listener.activity.resultBitmap = bitmap;
                listener.activity.isProcessing = false;
                // When styleInfo is set, showResult is not called here; the flow continues through
                // downloadMakeupIfNeeds with the style's makeup URL.
                if(listener.activity.styleInfo != null) {
                    listener.activity.downloadMakeupIfNeeds(listener.activity.styleInfo.getMakeupurl());
                    return;
                } else {
                    listener.activity.showResult();
                    return;
                }
            }
        }
