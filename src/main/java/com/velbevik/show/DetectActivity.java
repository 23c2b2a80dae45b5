package com.velbevik.show;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.CommonUtils;

/**
 * Face detection before an edit: the picture (the "filename" extra, or the application's temp
 * cache when there is none, as "go on" from one-tap beautify hands it) is shown and its faces are
 * found with the engine. With a face and its key points the screen of the current action opens
 * (beautify 2, makeup 3 and 7, hair 8 and college try-hair, otherwise the edit hub), handed the
 * picture through the temp cache with "faceid" and "points"; its results go back to the caller.
 * Without a face the failure dialog shows; with a face but no key points the user is asked to
 * place them (manual locate).
 */
public class DetectActivity extends BaseActivity {

    static final int MSG_DETECT_TIMEOUT = 1;

    Handler handler;
    ProgressDialog progressDialog;
    View contentView;
    ImageLoader imageLoader;
    ImageView imageView;
    TextView tipView;
    Bitmap originalBitmap;
    boolean isDetecting = false;

    private final int[] faceCount = new int[1];
    private final int[] faceTypes = new int[20];
    private final int[] faceRects = new int[80];
    private final byte[] faceData = new byte[76 * 10];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setResult(513);
            finish();
            return;
        }
        setContentView(R.layout.detect_activity);
        handler = new DetectHandler(this);
        contentView = findViewById(R.id.detect_content);
        imageView = (ImageView) findViewById(R.id.detect_image);
        tipView = (TextView) findViewById(R.id.detect_tip);
        findViewById(R.id.btn_back).setOnClickListener(new DetectBackButtonListener(this));

        String path = getIntent().getStringExtra("filename");
        if (path != null) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true, true);
            progressDialog.setOnCancelListener(new DetectCancelFinishListener(this));
            imageLoader = new ImageLoader(this);
            imageLoader.load(path, new DetectImageLoadListener(this));
        } else {
            Bitmap cached = ((MyApplication) getApplication()).getTempCache();
            ((MyApplication) getApplication()).setTempCache(null);
            if (cached == null) {
                CommonUtils.showToast(this, getString(R.string.face_detect_open_failed));
                finish();
                return;
            }
            contentView.setVisibility(View.VISIBLE);
            initContent();
            setOriginalBitmap(cached);
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    final void initContent() {
        tipView.setText(R.string.face_detect_process);
    }

    /** Shows the picture and looks for its faces. */
    final void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        startDetecting();
    }

    private void startDetecting() {
        isDetecting = true;
        handler.sendEmptyMessageDelayed(MSG_DETECT_TIMEOUT, 20000);
        Engine.getInstance().detectFace(originalBitmap, faceCount, faceTypes, faceRects, faceData, false);
        if (faceCount[0] <= 0) {
            handler.post(new DetectFaceFailRunnable(this));
            return;
        }
        int[] pointCount = new int[1];
        int[] points = new int[256];
        Engine.getInstance().a(originalBitmap.getWidth(), originalBitmap.getHeight(), faceData, pointCount, points, true);
        stopDetecting();
        if (pointCount[0] <= 0) {
            showManualLocate();
            return;
        }
        int[] featurePoints = new int[pointCount[0] * 2];
        System.arraycopy(points, 0, featurePoints, 0, featurePoints.length);
        openEditor(0, featurePoints);
    }

    final void stopDetecting() {
        isDetecting = false;
        if (handler != null) {
            handler.removeMessages(MSG_DETECT_TIMEOUT);
        }
    }

    final void showDetectFailedDialog() {
        tipView.setText(R.string.face_detect_failed);
        new AlertDialog.Builder(this).setMessage(R.string.face_detect_panel_no_face)
                .setPositiveButton(R.string.face_detect_reselect, new DetectFailDialogClickListener(this))
                .setCancelable(false).show();
    }

    /** A face without key points: the user places them on the picture. */
    final void showManualLocate() {
        tipView.setText(R.string.face_detect_select_tip);
    }

    /** The screen of the current action, with the picture in the temp cache. */
    final void openEditor(int faceId, int[] featurePoints) {
        if (!((MyApplication) getApplication()).setTempCache(originalBitmap)) {
            return;
        }
        int action = ((MyApplication) getApplication()).getActionType();
        Class<?> target;
        if (action == 2) {
            target = BeautyActivity.class;
        } else if (action == 8 || getIntent().getBooleanExtra("extra_is_from_tryhair", false)) {
            target = HairActivity.class;
        } else if (action == 3 || action == 7) {
            target = MakeupActivity.class;
        } else {
            target = AllEditActivity.class;
        }
        Intent intent = new Intent(getIntent());
        intent.setClass(this, target);
        intent.putExtra("faceid", faceId);
        intent.putExtra("points", featurePoints);
        startActivityForResult(intent, 257);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 257 && !isFinishing()) {
            setResult(resultCode, data);
            finish();
        }
    }

    static class DetectHandler extends Handler {
        final DetectActivity activity;

        DetectHandler(DetectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DETECT_TIMEOUT && activity.isDetecting) {
                post(new DetectFaceFailRetryRunnable(activity));
            }
        }
    }
}
