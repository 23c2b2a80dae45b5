package com.velbevik.show;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.velbevik.show.jni.PhotoEngine;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.NewScrollBar;

/**
 * Skin and face beauty (edit_type 0 skin, 1 face, 7 key points) on the picture handed over in the
 * application's temp cache. The level bar whitens and softens the skin of a fresh copy of the
 * picture; confirm hands the result back through the temp cache (RESULT_OK with "faceid" and
 * "points"), back leaves it unchanged. This is the screen's core only: its panels and their pieces
 * (Beauty*, BottomPanel*, Popup*) are not joined yet.
 */
public class BeautyActivity extends BaseActivity {

    FaceView faceView;
    NewScrollBar scrollBar;
    Bitmap originalBitmap;
    Bitmap resultBitmap;
    int faceId;
    int[] facePoints;
    int editType;
    int level = 0;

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
        editType = getIntent().getIntExtra("edit_type", -1);
        setContentView(R.layout.beauty_activity);
        faceView = (FaceView) findViewById(R.id.faceview);
        resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        faceView.setFaceBitmap(resultBitmap);
        scrollBar = (NewScrollBar) findViewById(R.id.beauty_scroll_bar);
        scrollBar.setOnSeekListener(new BeautySeekListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.edit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyBeautyChanges();
            }
        });
    }

    /** The level (0 to 100) applied to a fresh copy of the picture. */
    final void setFaceBeautyProgress(int progress) {
        level = progress;
        Bitmap bitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (progress > 0) {
            PhotoEngine.SkinWhite(bitmap, progress);
            PhotoEngine.SkinColor(bitmap, progress / 2);
        }
        resultBitmap = bitmap;
        faceView.setFaceBitmap(resultBitmap);
    }

    final void applyBeautyChanges() {
        if (((MyApplication) getApplication()).setTempCache(resultBitmap)) {
            android.content.Intent data = new android.content.Intent();
            data.putExtra("faceid", faceId);
            data.putExtra("points", facePoints);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
