/*
 * Takes the picture from the temp cache, or a bundled example face in the college model flow.
 * originalBitmap stays untouched, and resultBitmap is redrawn as a fresh copy whenever the choice
 * changes. The bar listeners call back into the setter and select methods, which record the choice
 * in makeupData and end in applyMakeup or setMakeupStyle(Style). The processing and paused flags
 * gate new edits, and MakeupHandler gets message 0 from back and message 1 after key-point or bar
 * edits. Saving goes through the share screen or a JPEG icon, and Qzone sharing uploads the
 * picture first.
 */
package com.velbevik.show;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.MakeupGroup;
import com.arcsoft.show.engine.StyleGroup;
import com.tencent.tauth.Tencent;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.UploadFileParam;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.view.FeatureActionBar;
import com.velbevik.show.view.KeyPointBar;
import com.velbevik.show.view.ScrollBar;
import com.velbevik.show.widget.MakeupBottomItem;
import com.velbevik.show.widget.MakeupSelectBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.view.FaceView;

/**
 * Makeup on the picture handed over in the application's temp cache ("faceid", "points"): the
 * engine applies the makeup style to a copy; confirm hands the result back through the temp cache
 * (RESULT_OK with "faceid" and "points"), back leaves it unchanged. Its action bar (templates,
 * colours), level bar, key points, saving and sharing are the pieces beside it (Makeup*).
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
        // A recreated instance does not go on; it returns result 513 and finishes, since the temp
        // cache handover happens only once.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
            return;
        }
        // The cache is cleared right after it is read, so the picture is taken only once.
        originalBitmap = ((MyApplication) getApplication()).getTempCache();
        ((MyApplication) getApplication()).setTempCache(null);
        // This is read before initBars, which uses it to show or hide the confirm button.
        cameraFlow = getIntent().getBooleanExtra(Common.EXTRA_IS_FROM_ADDMAKEUP, false);
        // Without a picture, only the college model flow may continue, and it loads the example
        // face instead.
        if (originalBitmap == null && !getIntent().getBooleanExtra(Common.EXTRA_COLLEGE_MAKEUP_FOR_MODEL, false)) {
            setResult(513);
            finish();
            return;
        }
        faceId = getIntent().getIntExtra("faceid", 0);
        facePoints = getIntent().getIntArrayExtra("points");
        // Points handed in go to the engine before any style is applied.
        if (facePoints != null) {
            Engine.getInstance().setFeaturePoints(facePoints);
        }
        setContentView(R.layout.makeup_activity);
        faceView = (FaceView) findViewById(R.id.faceview);
        initBars();
        if (originalBitmap != null) {
            // A mutable copy is shown, so originalBitmap stays the clean source for every later
            // redraw.
            resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            faceView.setFaceBitmap(resultBitmap);
            new MakeupStyleLoadThread(this).start();
        } else {
            loadModelImage();
        }
        findViewById(R.id.btn_back).setOnClickListener(new MakeupBackClickListener(this));
        findViewById(R.id.edit_confirm).setOnClickListener(new MakeupCloseClickListener(this));
    }

    /** Applies a makeup style to a fresh copy of the picture. */
    final void setMakeupStyle(Style style) {
        // Each redraw starts from a copy of the original, so styles never stack; originalBitmap
        // must not be null here. The engine call is synchronous on the calling thread.
        Bitmap bitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Engine.getInstance().applyStyleSync(bitmap, faceId, false, style);
        resultBitmap = bitmap;
        faceView.setFaceBitmap(resultBitmap);
    }

    final void closeMakeup() {
        // If the cache refuses the picture, no RESULT_OK is set and the screen still finishes.
        if (((MyApplication) getApplication()).setTempCache(resultBitmap)) {
            Intent data = new Intent();
            data.putExtra("faceid", faceId);
            data.putExtra("points", facePoints);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** The makeup chosen so far: one item per template group, the colour and the level. */
    static final class MakeupData {
        /**
         * The map is keyed by group. Being a LinkedHashMap, getParam lists pairs in the order the
         * groups were first chosen. Key -1 holds the style choice.
         */
        final Map<Integer, Integer> items = new LinkedHashMap<Integer, Integer>();
        /**
         * -1 means no colour has been chosen; resetMakeup sets it back to -1.
         */
        int color = -1;
        /**
         * Set by the level bar; resetMakeup leaves it unchanged.
         */
        int level = 100;

        boolean hasMakeup() {
            // Only chosen items count, so a colour or level change alone lets back leave without
            // asking.
            return !items.isEmpty();
        }

        /** One line: group:item pairs, then the colour and the level. */
        String getParam() {
            // Example: items {-1:0, 3:2} with colour -1 and level 100 give
            // "-1:0;3:2;color=-1;level=100".
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<Integer, Integer> e : items.entrySet()) {
                sb.append(e.getKey()).append(':').append(e.getValue()).append(';');
            }
            sb.append("color=").append(color).append(";level=").append(level);
            return sb.toString();
        }
    }

    /** Hands the face's points to the engine again and redoes the makeup (after an action bar edit). */
    final class FaceDetectLoader {
        void load() {
            if (facePoints != null) {
                Engine.getInstance().setFeaturePoints(facePoints);
            }
            applyMakeup();
        }
    }

    /**
     * Its pending posts are removed in onDestroy.
     */
    final Handler flashHandler = new Handler();
    MakeupHandler handler;
    FaceDetectLoader detectLoader;
    /**
     * Set in onPause and cleared in onResume; canFlash refuses while it is set.
     */
    boolean paused;
    boolean destroyed;
    boolean finishing;
    /**
     * True while the action bar is being moved (see resetFaceDetect); setMakeupItem,
     * setMakeupColor and canFlash refuse edits meanwhile.
     */
    boolean processing;
    boolean cameraFlow;
    MakeupData makeupData = new MakeupData();
    Style currentStyle;
    View progressView;
    View anchorView;
    PopupWindow nameWindow;
    PopupWindow bottomPopup;
    FeatureActionBar actionBar;
    MakeupSelectBar selectBar;
    ScrollBar scrollBar;
    KeyPointBar keyPointBar;
    ImageLoader faceLoader;
    ImageLoader imageLoader;
    ImageLoader sourceLoader;
    Bitmap loadedBitmap;
    ImageView imageView;
    String loadingImagePath;
    Dialog loadingDialog;
    Bitmap sourceBitmap;
    long lastClickTime;
    String shareContent;
    String shareItemId;
    /**
     * Item ids stored by the index they unlock; shareToUnlock grows the array and
     * findShareItemIndex searches it.
     */
    String[] shareItemIds = new String[0];
    Tencent tencent;

    /** Finds the bars of the layout and hands each its listener. */
    private void initBars() {
        handler = new MakeupHandler(this);
        detectLoader = new FaceDetectLoader();
        anchorView = findViewById(R.id.makeup_root);
        progressView = findViewById(R.id.makeup_progress);
        imageView = (ImageView) findViewById(R.id.makeup_thumb);
        actionBar = (FeatureActionBar) findViewById(R.id.makeup_action_bar);
        actionBar.setOnActionBarListener(new MakeupActionBarListener(this));
        actionBar.setOnClickTemplateListener(new MakeupTemplateListener(this));
        actionBar.setOnClickColorListener(new MakeupColorListener(this));
        scrollBar = (ScrollBar) findViewById(R.id.makeup_scroll_bar);
        scrollBar.setOnSeekListener(new MakeupSeekListener(this));
        keyPointBar = (KeyPointBar) findViewById(R.id.key_point_bar);
        keyPointBar.setOnKeyPointBarListener(new MakeupKeyPointListener(this));
        // The key-point bar stays hidden until beginKeyPointEdit.
        keyPointBar.hide();
        selectBar = (MakeupSelectBar) findViewById(R.id.makeup_select_bar);
        MakeupSelectListener selectListener = new MakeupSelectListener(this);
        selectBar.setOnClickListener(selectListener);
        selectBar.setOnMakeupFlashHideListener(selectListener);
        MakeupBottomItem flash = (MakeupBottomItem) findViewById(R.id.makeup_flash);
        flash.setOnClickListener(new MakeupFlashClickListener(this));
        findViewById(R.id.makeup_save).setOnClickListener(new MakeupSaveClickListener(this));
        findViewById(R.id.makeup_share).setOnClickListener(new MakeupSaveClickListener2(this));
        findViewById(R.id.makeup_landscape).setOnClickListener(new MakeupGoLandscapeClickListener(this));
        findViewById(R.id.makeup_name).setOnClickListener(new MakeupNameClickListener(this));
        findViewById(R.id.makeup_more).setOnClickListener(new MakeupPopupShowListener(this));
        View confirm = findViewById(R.id.makeup_college_confirm);
        confirm.setOnClickListener(new MakeupConfirmClickListener(this));
        // The confirm button is shown only for the camera flow or the college model flow.
        confirm.setVisibility(cameraFlow || getIntent().getBooleanExtra(Common.EXTRA_COLLEGE_MAKEUP_FOR_MODEL, false)
                ? View.VISIBLE : View.GONE);
        View more = View.inflate(this, R.layout.makeup_more_popup, null);
        more.findViewById(R.id.makeup_result).setOnClickListener(new MakeupResultClickListener(this));
        more.findViewById(R.id.makeup_finish).setOnClickListener(new MakeupFinishClickListener(this));
        // -1 and -1 make the pop-up fill the screen both ways; focusable makes it take key input
        // while it is showing.
        bottomPopup = new PopupWindow(more, -1, -1, true);
        bottomPopup.setTouchInterceptor(new MakeupPopupTouchListener(this));
    }

    /** The example model's face (college "makeup for model"): loaded off the UI thread. */
    private void loadModelImage() {
        // The dialog is indeterminate and cannot be cancelled by the user.
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.makeup_loading), true, false);
        loadingImagePath = "model";
        sourceLoader = new ImageLoader(this);
        sourceLoader.loadImage(R.drawable.example_model_thumb, new MakeupImageLoadListener(this));
    }

    /** The picture loaded (sourceBitmap) becomes the one made up, with the example's points. */
    final void showSourceImage() {
        // sourceBitmap must already be set, either by the model image load or by
        // applyDownloadedBitmap.
        originalBitmap = sourceBitmap;
        resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        faceView.setFaceBitmap(resultBitmap);
        Point[] points = loadFacePoints(R.raw.example);
        // If the points cannot be read, the face gets no points and the style still loads.
        if (points != null) {
            faceView.setDecetePoint(points);
            facePoints = toArray(points);
            Engine.getInstance().setFeaturePoints(facePoints);
        }
        new MakeupStyleLoadThread(this).start();
    }

    static int[] toArray(Point[] points) {
        // Coordinates are interleaved as x, y: points (10,20) and (30,40) give [10,20,30,40].
        int[] values = new int[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            values[2 * i] = points[i].x;
            values[2 * i + 1] = points[i].y;
        }
        return values;
    }

    final Point[] loadFacePoints(int resourceId) {
        return loadFacePoints(getResources(), resourceId);
    }

    /** 24 points of the example face, 8 bytes each: little-endian x at 0, y at 4. */
    static Point[] loadFacePoints(android.content.res.Resources resources, int resourceId) {
        // 256 bytes are read; 24 points of 8 bytes each use the first 192.
        byte[] buffer = new byte[256];
        InputStream raw = null;
        try {
            raw = resources.openRawResource(resourceId);
            raw.read(buffer);
        } catch (Exception e) {
            // A missing or unreadable resource gives null, which showSourceImage checks.
            return null;
        } finally {
            if (raw != null) {
                try {
                    raw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Point[] points = new Point[24];
        for (int i = 0; i < 24; i++) {
            points[i] = new Point();
            // Only bytes 0-1 and 4-5 of each 8 are used, so each coordinate is 0 to 65535; bytes
            // 0x10 and 0x01 give x = 0x10 | 0x01 << 8 = 272.
            points[i].x = (buffer[i * 8] & 0xFF) | (buffer[i * 8 + 1] & 0xFF) << 8;
            points[i].y = (buffer[i * 8 + 4] & 0xFF) | (buffer[i * 8 + 5] & 0xFF) << 8;
        }
        return points;
    }

    /** Makes the current choice up on a fresh copy of the picture. */
    final void applyMakeup() {
        if (originalBitmap == null) {
            return;
        }
        // The style picked on this screen wins; otherwise the engine's current style is used.
        Style style = currentStyle != null ? currentStyle : Engine.getInstance().getStyleMgr().getCurrentStyle();
        setMakeupStyle(style);
    }

    /** A style by its type: "Flash" is the one-tap makeup, the style selected (or the first one). */
    final void setMakeupStyle(String type) {
        // The first call swaps the action bar for the makeup bar, listing this type.
        if (!selectBar.isShown()) {
            actionBar.setVisibility(View.GONE);
            showSelectGroup(type);
            selectBar.show();
        }
        StyleGroup group = Engine.getInstance().getStyleMgr().getStyleGroup();
        Style style = Engine.getInstance().getStyleMgr().getCurrentStyle();
        // group.a(0) is used only when there is no current style and the group is not empty.
        if (style == null && group.getStyleCount() > 0) {
            style = group.a(0);
        }
        // The bar is already shown even when nothing gets applied.
        if (style == null || originalBitmap == null) {
            return;
        }
        Engine.getInstance().getStyleMgr().a(style);
        Engine.getInstance().getMakeupStore().a();
        currentStyle = style;
        makeupData.items.clear();
        // Key -1 records the style: 0 with a non-empty group, -1 otherwise.
        makeupData.items.put(-1, group.getStyleCount() > 0 ? 0 : -1);
        setMakeupStyle(style);
    }

    /** The makeup bar lists a group afresh (its scroll view holds one row). */
    final void showSelectGroup(String type) {
        ((android.view.ViewGroup) selectBar.findViewById(R.id.scroll_view)).removeAllViews();
        selectBar.showGroup(type);
    }

    /**
     * A style picked in the makeup bar. A daily makeup whose file is not on the device (yet, or any
     * more) is downloaded first (ResourceDownloadThread), then made up (applyDownloadedResource).
     */
    final void selectStyle(Style style) {
        currentStyle = style;
        makeupData.items.clear();
        // Here key -1 holds the group's style count; for example, 5 styles give -1:5.
        makeupData.items.put(-1, Engine.getInstance().getStyleMgr().getStyleGroup().getStyleCount());
        // A makeup style whose file is gone shows progress and returns; applyDownloadedResource
        // makes it up once the download is done.
        if (style.getMakeup() != null && style.getPath() != null && !new File(style.getPath()).exists()) {
            progressView.setVisibility(View.VISIBLE);
            new ResourceDownloadThread(this, style.getUrl(), MakeupSelectBar.FLASH_TYPE,
                    ((com.velbevik.show.server.data.MakeUpInfo) style.getMakeup()).getMid(), style.getName()).start();
            return;
        }
        setMakeupStyle(style);
    }

    /** An entry of a makeup group picked in the bar (by its feature key). */
    final void setMakeupFeature(String key, int index) {
        // The key's hash is the group key, so picking again under the same key replaces the
        // earlier entry.
        makeupData.items.put(key.hashCode(), index);
        applyMakeup();
    }

    final void resetMakeup() {
        // The items, colour and style are cleared but the level stays; the engine's style choice
        // is reset and a clean copy is shown.
        makeupData.items.clear();
        makeupData.color = -1;
        currentStyle = null;
        Engine.getInstance().getStyleMgr().reset();
        if (originalBitmap != null) {
            resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            faceView.setFaceBitmap(resultBitmap);
        }
    }

    /** A locked item: shared to Qzone, it is unlocked (ShareUiListener). */
    final void shareToUnlock(String itemId, int index) {
        // The array grows to index + 1 and keeps its old entries; length 0 and index 2 give length
        // 3, with slots 0 and 1 null.
        if (shareItemIds.length <= index) {
            String[] ids = new String[index + 1];
            System.arraycopy(shareItemIds, 0, ids, 0, shareItemIds.length);
            shareItemIds = ids;
        }
        shareItemIds[index] = itemId;
        shareToQzone(itemId, getString(R.string.makeup_share_unlock));
    }

    final boolean canFlash() {
        return !processing && originalBitmap != null && !paused;
    }

    /** A template of a group of the action bar: the group's next item is made up; the makeup bar lists the group. */
    final boolean setMakeupItem(int groupID) {
        if (processing || originalBitmap == null) {
            return false;
        }
        showSelectGroup(FeatureActionBar.TEMPLATES[groupID]);
        selectBar.show();
        Integer item = makeupData.items.get(groupID);
        // Each tap moves to the next item in the group: a missing entry gives 0, then 1, 2 and so
        // on.
        makeupData.items.put(groupID, item == null ? 0 : item + 1);
        MakeupGroup group = Engine.getInstance().getMakeupStore().b(FeatureActionBar.TEMPLATES[groupID]);
        if (group != null && group.getCount() > 0) {
            // The counter wraps modulo the group size; with 3 entries, the fourth tap (3) picks
            // entry 0.
            Engine.getInstance().getMakeupStore().a(group.getName(), group.c(makeupData.items.get(groupID) % group.getCount()));
        }
        applyMakeup();
        // Returns false, with nothing changed, when busy or when there is no picture.
        return true;
    }

    final boolean setMakeupColor(int index) {
        if (processing || originalBitmap == null) {
            return false;
        }
        makeupData.color = index;
        applyMakeup();
        return true;
    }

    final void setStyleProgress(int progress) {
        makeupData.level = progress;
        applyMakeup();
    }

    /** The action bar is being moved: the points stay off the picture until it ends. */
    final void resetFaceDetect(boolean start) {
        if (start) {
            processing = true;
        } else {
            processing = false;
            // Ending sends message 1 to MakeupHandler, the same message endKeyPointEdit sends.
            handler.sendEmptyMessage(1);
        }
    }

    final void beginKeyPointEdit() {
        keyPointBar.show();
        faceView.enableMagnifier();
        imageLoader = new ImageLoader(this);
        imageLoader.loadImage(R.drawable.example_model_thumb, new MakeupImageListener(this));
    }

    final void updateFaceWithSSp(int index) {
        faceView.selectFeatureRegion(index, true);
        keyPointBar.setSelected(index);
    }

    final void endKeyPointEdit() {
        faceView.disableMagnifier();
        keyPointBar.hide();
        // Points the user moved replace facePoints; if there are none, the old ones stay.
        Point[] points = faceView.getDetectPoint();
        if (points != null) {
            facePoints = toArray(points);
        }
        handler.sendEmptyMessage(1);
    }

    final void onBackClicked() {
        // An open pop-up is closed first, and that is all back does.
        if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.dismiss();
            return;
        }
        // With nothing chosen, the screen leaves without asking.
        if (!makeupData.hasMakeup()) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.makeup_giveup_changes)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Confirming sends message 0 to MakeupHandler; cancel only closes the
                        // dialog.
                        handler.sendEmptyMessage(0);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        onBackClicked();
    }

    /** The made-up picture to the share screen, which saves it. */
    final void saveNormal() {
        // The share screen opens only if the picture made it into the cache; it is asked to save
        // on arrival (request 262).
        if (((MyApplication) getApplication()).setTempCache(resultBitmap)) {
            Intent i = new Intent(this, ShareActivity.class);
            i.putExtra("need_auto_save", true);
            startActivityForResult(i, 262);
        }
    }

    final void onSaveClicked() {
        saveNormal();
    }

    /** Added from the college: its icon goes back to the college screen (result 521). */
    final void saveCollege() {
        progressView.setVisibility(View.VISIBLE);
        // The icon is written on the UI thread; a failed write still finishes with result 521 and
        // a null path.
        String iconSavePath = saveClothIcon(resultBitmap);
        progressView.setVisibility(View.GONE);
        Intent data = new Intent();
        data.putExtra("extra_college_icon_path", iconSavePath);
        setResult(521, data);
        finish();
    }

    /** The picture as the icon of the added makeup (a JPEG under the app folder); null on failure. */
    final String saveClothIcon(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Each save gets a new name from the current time in milliseconds, and the folder is made
        // if it is missing.
        File file = new File(Common.MAKEUP_DIR, "icon_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            // An IOException while opening or writing the file gives null.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    final void dismissProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /** A model picture downloaded: it becomes the picture made up. */
    final void applyDownloadedBitmap(Bitmap bitmap, String section, String key, String label) {
        sourceBitmap = bitmap;
        showSourceImage();
    }

    final void applyDownloadedModel(String path, String section, String key, String label) {
        // A file that does not decode leaves the picture as it is.
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            applyDownloadedBitmap(bitmap, section, key, label);
        }
    }

    /** A makeup file downloaded: chosen in its group (section) under its feature key, then made up. */
    final void applyDownloadedResource(String path, String section, String key, String label) {
        // The feature is enabled under its key, then the file is handed with its label to the
        // makeup store under the section, and the picture is redrawn.
        Features.FeatureBase feature = new Features.FeatureBase(key);
        feature.setEnable(true);
        Engine.getInstance().getMakeupStore().a(section, new MakeupGroup.Entry(label, path, feature));
        applyMakeup();
    }

    final void applyDownloadedSticker(String path, String section, String key, String label) {
        applyDownloadedResource(path, section, key, label);
    }

    /** The picture is uploaded (request 208), then shared to Qzone with the address it got. */
    final void shareToQzone(String itemId, String content) {
        // These are kept for shareUploadedImage, which runs after the upload returns.
        shareItemId = itemId;
        shareContent = content;
        progressView.setVisibility(View.VISIBLE);
        // The picture is encoded as a JPEG at quality 100. Its MD5 is sent as both the file hash
        // and the part hash, in one part (count 1, serial 0).
        byte[] bytes = BitmapUtils.bitmapToBytes(resultBitmap, Bitmap.CompressFormat.JPEG, 100, false);
        String md5 = MD5Utils.getMD5(bytes);
        UploadFileParam param = new UploadFileParam(this);
        param.setSize(bytes.length);
        param.setFmd5(md5);
        param.setMd5(md5);
        param.setPnum(1);
        param.setSerial(0);
        RPCClient.getInstance().uploadFile(param, new RPCClient.OnRequestListener() {
            @Override
            public void onRequestResult(int result, int requestCode, int requestId, Object response) {
                // The upload result arrives off the UI thread and is moved onto it.
                runOnUiThread(new UploadResultRunnable(MakeupActivity.this, requestCode, result, response));
            }
        }, bytes);
    }

    final void shareUploadedImage(String url) {
        if (tencent == null) {
            // The Tencent instance is created once, on the first share.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        Bundle params = new Bundle();
        params.putString("title", getString(R.string.app_name));
        params.putString("summary", shareContent);
        // The uploaded address serves as both the link and the only image.
        params.putString("targetUrl", url);
        java.util.ArrayList<String> images = new java.util.ArrayList<String>();
        images.add(url);
        params.putStringArrayList("imageUrl", images);
        // ShareUiListener is used when sharing to unlock an item, so the item can be unlocked;
        // otherwise EmptyUiListener is used.
        tencent.shareToQzone(this, params, shareItemId != null ? new ShareUiListener(this) : new EmptyUiListener(this));
    }

    final int findShareItemIndex(String itemId) {
        for (int i = 0; i < shareItemIds.length; i++) {
            // itemId must not be null; null slots left by growing the array never match.
            if (itemId.equals(shareItemIds[i])) {
                return i;
            }
        }
        return -1;
    }

    /** The item shared for is unlocked (kept) and made up. */
    final void unlockShareItem(int index) {
        // This is stored before shareItemId is cleared, since the preference key uses it.
        getPreferences(MODE_PRIVATE).edit().putBoolean("unlocked_" + shareItemId, true).apply();
        shareContent = null;
        shareItemId = null;
        // -1 (item not found) unlocks without applying anything; setMakeupItem may still refuse
        // while processing.
        if (index >= 0) {
            setMakeupItem(index);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void finish() {
        finishing = true;
        super.finish();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Pending posts on flashHandler are dropped, so none runs after destroy.
        flashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
