package com.qihoo.ai.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.qihoo.ai.GlobalFunctions;
import com.qihoo.videoeditor.utils.GlobalContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Face tracking on a still picture: the detector waits for the face model, then asks the face SDK
 * (its stand-in here, which finds no face) and marks every face slot empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bralefen.base.BaseApplication.class)
public class QhFaceDetectorTest {

    @Test
    public void detectionWaitsForTheModelThenReportsNoFace() throws Exception {
        GlobalContext.init(RuntimeEnvironment.getApplication());
        QhFaceDetector detector = QhFaceDetector.getInstance();
        detector.onCreate();
        Bitmap picture = Bitmap.createBitmap(64, 112, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(220, 180, 160));

        // no model in the app's assets: the copy fails, nothing is prepared, and a later call may try again
        MaskManager.CopyAndUnzipModelFiles();
        for (int i = 0; i < 200 && MaskManager.isLoadingModel; i++) {
            Thread.sleep(10);
        }
        assertFalse(MaskManager.isLoadingModel);
        assertFalse(MaskManager.isPreparedModel);
        assertFalse(detector.detectFaceFromBmp(picture, 0));
        assertEquals(null, detector.getFaceRects()[0]);

        // a model folder unpacked before (its 4 files) counts as ready at once
        File model = new File(MaskManager.getModelFolderName());
        assertEquals(GlobalFunctions.GetAppDir(GlobalContext.getContext()) + "model2", model.getPath());
        model.mkdirs();
        for (int i = 0; i < MaskManager.QH_FACE_MODEL_NUM; i++) {
            assertTrue(new File(model, "m" + i).createNewFile());
        }
        MaskManager.CopyAndUnzipModelFiles();
        assertTrue(MaskManager.isPreparedModel);

        assertFalse(detector.detectFaceFromBmp(picture, 1));
        for (RectF rect : detector.getFaceRects()) {
            assertEquals(new RectF(-0.5f, -0.2f, -0.2f, -0.5f), rect);
        }
        detector.onDestroy();
    }
}
