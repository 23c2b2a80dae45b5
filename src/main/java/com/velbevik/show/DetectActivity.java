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
import com.arcsoft.show.engine.Style;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.server.DetectHttpClient;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.PromotionMakeupTemplateInfo;
import com.velbevik.show.theards.HairTemplateDownloader;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.theards.MakeupDownloader;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;

/**
 * Face detection before an edit: the picture (the "filename" extra, or the application's temp
 * cache when there is none, as "go on" from one-tap beautify hands it) is shown and its faces are
 * found with the engine. With "makeupforxiaoka" and no file (the makeup tried on the model) the
 * example model's picture and its points are taken, as MakeupActivity.loadModelImage takes them,
 * and its editor opens without a detection. With a face and its key points the screen of the current action opens
 * (beautify 2, makeup 3 and 7, hair 8 and college try-hair, otherwise the edit hub), handed the
 * picture through the temp cache with "faceid" and "points"; its results go back to the caller.
 * Without a face the failure dialog shows; with a face but no key points (no face-key reply) the
 * screen goes on as when detection runs out of time (DetectFaceFailRetryRunnable): the failure
 * dialog for the college and promotion actions (10, 12), otherwise the manual locate.
 */
public class DetectActivity extends BaseActivity {

    static final int MSG_DETECT_TIMEOUT = 1;
    static final int MSG_KEY_TIMEOUT = 2;

    Handler handler;
    ProgressDialog progressDialog;
    View contentView;
    ImageLoader imageLoader;
    ImageView imageView;
    TextView tipView;
    Bitmap originalBitmap;
    boolean isDetecting = false;

    /**
     * The style try-on (a makeup style and a hair put on the detected face, the result shown
     * here). Its steps are the listeners and threads named Detect*; nothing in this version hands
     * this screen a style, so styleInfo stays null and the plain detection above runs.
     */
    PromotionMakeupTemplateInfo styleInfo;
    HairTemplateInfo currentHairTemplate;
    Bitmap resultBitmap;
    Bitmap sourceImage;
    Style style;
    String makeupPath;
    String hairPath;
    String hairTemplateId;
    String hairTemplateVersion;
    boolean isProcessing = false;
    private volatile int[] detectPoints;
    /** Whether the face-key reply or its time-out has already given the key points. */
    private volatile boolean keyResultTaken;
    /** The example model's points, when the makeup is tried on the model. */
    int[] modelPoints;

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
        boolean forModel = path == null && getIntent().getBooleanExtra(Common.MAKEUPFORXIAOKA, false);
        if (path != null || forModel) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true, true);
            progressDialog.setOnCancelListener(new DetectCancelFinishListener(this));
            imageLoader = new ImageLoader(this);
            if (forModel) {
                android.graphics.Point[] points = MakeupActivity.loadFacePoints(getResources(), R.raw.example);
                modelPoints = points == null ? null : MakeupActivity.toArray(points);
                imageLoader.loadImage(R.drawable.example_model_thumb, new DetectImageLoadListener(this));
            } else {
                imageLoader.load(path, new DetectImageLoadListener(this));
            }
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

    /** Shows the picture and looks for its faces (the model's are known). */
    final void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        if (modelPoints != null) {
            openEditor(0, modelPoints);
            return;
        }
        startDetecting();
    }

    private void startDetecting() {
        keyResultTaken = false;
        isDetecting = true;
        handler.sendEmptyMessageDelayed(MSG_DETECT_TIMEOUT, 20000);
        Engine.getInstance().detectFace(originalBitmap, faceCount, faceTypes, faceRects, faceData, false);
        if (faceCount[0] <= 0) {
            handler.post(new DetectFaceFailRunnable(this));
            return;
        }
        // The key points come with the face-key service's reply (DetectHttpResultListener); message
        // 2 waits 3 s for it, then detection goes on without it.
        DetectHttpClient.detect(faceData, Common.getGmid(this),
                new DetectHttpResultListener(this, originalBitmap.getWidth(), originalBitmap.getHeight()), this);
        handler.sendEmptyMessageDelayed(MSG_KEY_TIMEOUT, 3000);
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

    /** The makeup of the style, downloaded first when it is not cached, then applied. */
    final void downloadMakeupIfNeeds(String url) {
        if (url == null || url.length() == 0) {
            showResult();
            return;
        }
        String path = Common.MAKEUP_DIR + "/" + MD5Utils.getMD5(url.getBytes());
        if (new File(path).exists()) {
            makeupPath = path;
            applyMakeup();
        } else {
            new MakeupDownloader(this, url, 0, new DetectMakeupDownloadUrlListener(this, url)).start();
        }
    }

    /** Loads the makeup style (DetectStyleThread, message 4 when done) for the current picture. */
    final void applyMakeup() {
        isProcessing = true;
        sourceImage = resultBitmap != null ? resultBitmap : originalBitmap;
        new DetectStyleThread(this).start();
    }

    /** Message 4: the style is loaded; it is put on a copy of the picture. */
    final void applyLoadedStyle() {
        if (style == null || sourceImage == null) {
            isProcessing = false;
            return;
        }
        Bitmap bitmap = sourceImage.copy(Bitmap.Config.ARGB_8888, true);
        Engine.getInstance().applyStyleSync(bitmap, 0, true, style);
        resultBitmap = bitmap;
        isProcessing = false;
        showResult();
    }

    /** The hair file's lines "TemplateId=n" and "Version=n" name the hair template it wants. */
    final void reallyStartHairDetect(String text) {
        hairTemplateId = null;
        hairTemplateVersion = null;
        if (text == null) {
            return;
        }
        String[] lines = text.split("\r?\n");
        for (String line : lines) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1).trim();
            if (key.equalsIgnoreCase("TemplateId")) {
                hairTemplateId = value;
            } else if (key.equalsIgnoreCase("Version")) {
                hairTemplateVersion = value;
            }
        }
    }

    final boolean hasHairTemplate(int id) {
        return MKDataHelper.hasHairTemplate(getContentResolver(), id);
    }

    /** The style's hair template is not here yet: it is downloaded, then applied. */
    final void reallyStartHairMakeup(HairTemplateItemInfo hair) {
        if (hair == null) {
            showResult();
            return;
        }
        isProcessing = true;
        new HairTemplateDownloader(this, hair, new DetectHairDownloadListener(this)).start();
    }

    /** Puts the named hair template on the picture (DetectProcessListener shows the result). */
    final void applyHairTemplate() {
        HairTemplateInfo info = null;
        try {
            Engine.getInstance().getHairGroup().loadHairs(this);
            java.util.HashMap<Integer, HairTemplateInfo> hairs = Engine.getInstance().getHairGroup().getHairs();
            if (hairs != null && hairTemplateId != null) {
                info = hairs.get(Integer.parseInt(hairTemplateId));
            }
        } catch (NumberFormatException e) {
            info = null;
        }
        if (info == null || originalBitmap == null) {
            isProcessing = false;
            showResult();
            return;
        }
        isProcessing = true;
        Bitmap source = (resultBitmap != null ? resultBitmap : originalBitmap).copy(Bitmap.Config.ARGB_8888, true);
        Engine.getInstance().loadHair(info.getLocalDir(), info.getColor(), true);
        Engine.getInstance().applyHair(source, 0, Engine.getInstance().getStyleMgr().getOriginalStyle().getParam(),
                new DetectProcessListener(this, info));
    }

    /** The try-on result is shown in place of the picture. */
    final void showResult() {
        if (resultBitmap != null && imageView != null) {
            imageView.setImageBitmap(resultBitmap);
        }
    }

    /** The face-key reply of the server: the key points of the face are found with its data. */
    final synchronized void handleDetectResult(int width, int height, int resultType, byte[] data) {
        if (keyResultTaken) {
            return;
        }
        keyResultTaken = true;
        Handler h = handler;
        if (h != null) {
            h.removeMessages(MSG_KEY_TIMEOUT);
        }
        byte[] temp = null;
        boolean newPoint = false;
        if (resultType == 1 && data != null) {
            newPoint = true;
            temp = data;
        }
        int[] pointCount = new int[1];
        int[] points = new int[256];
        Engine.getInstance().a(width, height, temp, pointCount, points, newPoint);
        int[] found = null;
        if (pointCount[0] > 0) {
            found = new int[pointCount[0] * 2];
            System.arraycopy(points, 0, found, 0, found.length);
        }
        detectPoints = found;
    }

    /**
     * After the face-key reply: the editor with the points; without them, what a detection that ran
     * out of time does (on the main thread; the reply comes on the request's thread).
     */
    final void finishDetect() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isDetecting) {
                    return;
                }
                if (detectPoints == null) {
                    new DetectFaceFailRetryRunnable(DetectActivity.this).run();
                } else {
                    stopDetecting();
                    openEditor(0, detectPoints);
                }
            }
        });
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
            } else if (msg.what == MSG_KEY_TIMEOUT && activity.originalBitmap != null) {
                activity.handleDetectResult(activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight(), 0, null);
                activity.finishDetect();
            } else if (msg.what == 4) {
                activity.applyLoadedStyle();
            }
        }
    }
}
