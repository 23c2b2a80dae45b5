package com.velbevik.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.view.FaceView;

/**
 * Makeup on the picture handed over in the application's temp cache ("faceid", "points"): the
 * engine applies the makeup style to a copy; confirm hands the result back through the temp cache
 * (RESULT_OK with "faceid" and "points"), back leaves it unchanged. This is the screen's core
 * only: its template bar, sharing and saving pieces (Makeup*) are not joined yet.
 */
public class MakeupActivity extends BaseActivity {

    FaceView faceView;
    Bitmap originalBitmap;
    Bitmap resultBitmap;
    int faceId;
    int[] facePoints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setResult(513);
            finish();
            return;
        }
        originalBitmap = ((MyApplication) getApplication()).getTempCache();
        ((MyApplication) getApplication()).setTempCache(null);
        if (originalBitmap == null) {
            setResult(513);
            finish();
            return;
        }
        faceId = getIntent().getIntExtra("faceid", 0);
        facePoints = getIntent().getIntArrayExtra("points");
        if (facePoints != null) {
            Engine.getInstance().setFeaturePoints(facePoints);
        }
        setContentView(R.layout.makeup_activity);
        faceView = (FaceView) findViewById(R.id.faceview);
        resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        faceView.setFaceBitmap(resultBitmap);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.edit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMakeup();
            }
        });
    }

    /** Applies a makeup style to a fresh copy of the picture. */
    final void setMakeupStyle(Style style) {
        Bitmap bitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Engine.getInstance().applyStyleSync(bitmap, faceId, false, style);
        resultBitmap = bitmap;
        faceView.setFaceBitmap(resultBitmap);
    }

    final void closeMakeup() {
        if (((MyApplication) getApplication()).setTempCache(resultBitmap)) {
            Intent data = new Intent();
            data.putExtra("faceid", faceId);
            data.putExtra("points", facePoints);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
