package com.velbevik.show;

import android.graphics.Bitmap;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;

class DetectProcessRunnable implements Runnable {

            final DetectProcessListener listener;

            private final Bitmap bitmap;

			private final HairTemplateInfo templateInfo;

            DetectProcessRunnable(DetectProcessListener processListener, HairTemplateInfo hairListenerParam, Bitmap bitmapProcessedRunnable) {
                listener = processListener;
                templateInfo = hairListenerParam;
                bitmap = bitmapProcessedRunnable;
            }

            @Override
            public void run() {
                // Points are set only when the template has them; otherwise the engine gets no new
                // points here.
                if(templateInfo.getPoints() != null)
                    Engine.getInstance().setHairPoints(bitmap, templateInfo.getPoints());
                listener.activity.resultBitmap = bitmap;
                listener.activity.currentHairTemplate = templateInfo;
                listener.activity.isProcessing = false;
                // The template is marked used before showResult runs.
                MKDataHelper.setHairTemplateUsed(listener.activity.getContentResolver(), templateInfo.getId(), true);
                listener.activity.showResult();
            }
        }
