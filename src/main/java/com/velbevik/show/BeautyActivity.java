/*
 * Takes the picture out of the application's temp cache, empties the cache and edits a mutable
 * ARGB_8888 copy, so the original stays the base that every level change and reset starts again
 * from. The level bar rebuilds the result from that original each time. The feature bar and a
 * restored preference instead run the engine's current style, showing progressView and setting
 * processing while it runs. onCreate calls initPanels last, after faceView exists, to wire panels,
 * bars, animations and the help popup. Confirm and share put resultBitmap back into the temp
 * cache, and save hands off to SavePhotoThread.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.view.BottomSwitch;
import com.velbevik.show.view.KeyPointBar;
import com.velbevik.show.view.MyGestureDetector;
import com.velbevik.show.widget.BeautyBottomBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.velbevik.show.jni.PhotoEngine;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.NewScrollBar;

/**
 * Skin and face beauty (edit_type 0 skin, 1 face, 7 key points) on the picture handed over in the
 * application's temp cache. The level bar whitens and softens the skin of a fresh copy of the
 * picture; confirm hands the result back through the temp cache (RESULT_OK with "faceid" and
 * "points"), back leaves it unchanged. Its panels (skin/face, bottom bar, key points, help popup) hold
 * the pieces beside it (Beauty*, BottomPanel*, Popup*).
 */
public class BeautyActivity extends BaseActivity {

    /**
     * Shows resultBitmap; every new result is handed to it again through setFaceBitmap.
     */
    FaceView faceView;
    NewScrollBar scrollBar;
    /**
     * The picture as handed in: it is only ever copied, never drawn on, so a lower level or a
     * reset can start from it.
     */
    Bitmap originalBitmap;
    /**
     * The current edit, replaced by a new copy on each level change and reset; confirm and share
     * hand this one on.
     */
    Bitmap resultBitmap;
    /**
     * faceId and facePoints come from the intent and go back unchanged with the confirmed result.
     */
    int faceId;
    int[] facePoints;
    /**
     * -1 when the extra is missing; it picks the hint's animation listener, the preference key and
     * the start beautyMode.
     */
    int editType;
    /**
     * The last level from the bar; 0 means unchanged, and it is the value saveImage stores.
     */
    int level = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity no longer has the picture, because the temp cache was emptied on
        // the first create, so it ends with result 513 instead of restoring.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
            return;
        }
        // The cache is cleared right after reading so the bitmap is held only here; with no
        // picture there the activity ends with the same result 513.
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
        // copy with true gives a mutable bitmap that PhotoEngine and the engine can draw into,
        // while originalBitmap stays untouched.
        resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        faceView.setFaceBitmap(resultBitmap);
        scrollBar = (NewScrollBar) findViewById(R.id.beauty_scroll_bar);
        scrollBar.setOnSeekListener(new BeautySeekListener(this));
        findViewById(R.id.btn_back).setOnClickListener(new BeautyBackClickListener(this));
        findViewById(R.id.edit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyBeautyChanges();
            }
        });
        // initPanels comes last because it uses faceView and editType, which are set above.
        initPanels();
    }

    /** The level (0 to 100) applied to a fresh copy of the picture. */
    final void setFaceBeautyProgress(int progress) {
        // Each call starts from a fresh copy, so levels never stack: going from 60 back to 30
        // gives the same picture as going straight to 30.
        level = progress;
        Bitmap bitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Level 0 skips both steps and shows the untouched copy. SkinColor gets half the level by
        // integer division, so 60 gives 60 and 30, and 1 gives 1 and 0.
        if (progress > 0) {
            PhotoEngine.SkinWhite(bitmap, progress);
            PhotoEngine.SkinColor(bitmap, progress / 2);
        }
        resultBitmap = bitmap;
        faceView.setFaceBitmap(resultBitmap);
    }

    final void applyBeautyChanges() {
        // setTempCache reports whether it took the bitmap; when it does not, no result is set, so
        // the caller gets the default canceled result while this screen still finishes.
        if (((MyApplication) getApplication()).setTempCache(resultBitmap)) {
            android.content.Intent data = new android.content.Intent();
            data.putExtra("faceid", faceId);
            data.putExtra("points", facePoints);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    static final String TAG = "BeautyActivity";

    /** A panel of the screen (skin or face levels): showing while its view is visible. */
    static final class BeautyPanel {
        final View view;

        BeautyPanel(View view) {
            this.view = view;
        }

        boolean isShowing() {
            return view.getVisibility() == View.VISIBLE;
        }

        void show() {
            view.setVisibility(View.VISIBLE);
        }

        /**
         * GONE rather than INVISIBLE, so a hidden panel takes no room in the layout.
         */
        void hide() {
            view.setVisibility(View.GONE);
        }
    }

    /** Told when the bottom panel has gone, in place of opening the skin or zone panel. */
    interface AnimationCallback {
        void onAnimationFinished();
    }

    BeautyPanel skinPanel;
    BeautyPanel facePanel;
    BeautyBottomBar bottomBar;
    BottomSwitch bottomSwitch;
    KeyPointBar keyPointBar;
    /**
     * skinUsedFlag and faceUsedFlag are non-null once an item was used; isChanged reads them and
     * resetBeautyChanges clears them.
     */
    String skinUsedFlag;
    String faceUsedFlag;
    boolean isSaved;
    String savePath;
    View beautyIconView;
    View beautyHintView;
    View beautyPanelView;
    Animation beautyHintAnim;
    Animation panelSlideInAnim;
    int currentBeautyMode;
    View guideView;
    View topPanel;
    View bottomPanel;
    View subBottomPanel;
    View contentLayout;
    Animation topHideAnimation;
    Animation bottomHideAnimation;
    Animation bottomSlideAnimation;
    Animation bottomPanelAnimation;
    Animation subBottomPanelAnimation;
    long lastClickTime;
    ImageLoader previewImageLoader;
    ImageLoader faceImageLoader;
    Bitmap previewBitmap;
    ImageView previewImageView;
    boolean hasAnimationCallback;
    AnimationCallback animationCallback;
    /**
     * 1 for the skin panel and 2 for the face panel, set by showSkinPanel, showZonePanel and
     * initPanels.
     */
    int beautyMode;
    String lastSkinItem;
    String lastZoneItem;
    String selectedFeatureKey;
    View progressView;
    Style currentStyle;
    /**
     * Set before each engine run; while it is set, canDismissBeautyPanel returns false and
     * restorePreference starts no second run.
     */
    boolean processing;
    PopupWindow popupWindow;
    View popupParentView;
    Handler messageHandler;

    /** Finds the panels and bars of the layout and hands each its listener. */
    private void initPanels() {
        messageHandler = new BeautyMessageHandler(this);
        popupParentView = findViewById(R.id.beauty_root);
        topPanel = findViewById(R.id.top_panel);
        contentLayout = findViewById(R.id.content_layout);
        bottomPanel = findViewById(R.id.bottom_panel);
        subBottomPanel = findViewById(R.id.sub_bottom_panel);
        guideView = findViewById(R.id.beauty_guide);
        progressView = findViewById(R.id.beauty_progress);
        beautyIconView = findViewById(R.id.beauty_icon);
        beautyHintView = findViewById(R.id.beauty_hint);
        beautyPanelView = findViewById(R.id.beauty_panel);
        previewImageView = (ImageView) findViewById(R.id.beauty_preview);
        skinPanel = new BeautyPanel(findViewById(R.id.skin_panel));
        facePanel = new BeautyPanel(findViewById(R.id.face_panel));
        bottomBar = (BeautyBottomBar) findViewById(R.id.beauty_bottom_bar);
        bottomBar.setOnClickFeatureListener(new BeautyBottomBarListener(this));
        bottomSwitch = (BottomSwitch) findViewById(R.id.beauty_switch);
        bottomSwitch.setOnChangeListener(new BeautySwitchChangeListener(this));
        keyPointBar = (KeyPointBar) findViewById(R.id.key_point_bar);
        keyPointBar.setOnKeyPointBarListener(new KeyPointBarListenerAdapter(this));
        findViewById(R.id.beauty_save).setOnClickListener(new BeautyCaptureClickListener(this));
        findViewById(R.id.beauty_landscape).setOnClickListener(new BeautyLandscapeClickListener(this));
        findViewById(R.id.beauty_help).setOnClickListener(new PopupShowClickListener(this));
        beautyIconView.setOnClickListener(new BeautyClickListener(this));
        guideView.setOnClickListener(new BeautyHideAnimClickListener(this));
        subBottomPanel.setOnClickListener(new BeautyHideAnimAltClickListener(this));
        // Every touch on the picture reaches the detector's onTouchEvent first; handleTouch then
        // decides what onTouch returns, and with it whether the view consumes the touch.
        faceView.setOnTouchListener(new FaceTouchDetector(new BeautyGestureDetector(this, faceView)));

        View help = View.inflate(this, R.layout.beauty_help_popup, null);
        // -1 for width and height is MATCH_PARENT, so the help covers the screen; focusable true
        // lets the popup take the touches and the back key.
        popupWindow = new PopupWindow(help, -1, -1, true);
        popupWindow.setTouchInterceptor(new PopupTouchDismissListener(this));

        beautyHintAnim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        // The hint's fade ends in the face listener or the skin listener according to editType, so
        // the icon opens the panel of this edit.
        beautyHintAnim.setAnimationListener(editType == 1 ? new BeautyFaceAnimationListener(this)
                : new BeautySkinAnimationListener(this));
        panelSlideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        topHideAnimation = AnimationUtils.loadAnimation(this, R.anim.beauty_title_fade_out);
        bottomHideAnimation = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_out);
        bottomHideAnimation.setAnimationListener(new BottomPanelShowListener(this, 0));
        bottomSlideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        bottomSlideAnimation.setAnimationListener(new BottomPanelHideListener(this, 0));
        bottomPanelAnimation = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_in);
        subBottomPanelAnimation = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_in);

        currentStyle = Style.a(this, Engine.getInstance().getModel());
        // Key-point mode shows the bar with point 0 selected and loads the example thumbnail
        // through BitmapLoadListener.
        if (editType == 7) {
            // key points: the example face shows where each point goes
            keyPointBar.show();
            keyPointBar.setSelected(0);
            previewImageLoader = new ImageLoader(this);
            previewImageLoader.loadImage(R.drawable.example_model_thumb, new BitmapLoadListener(this));
        } else {
            keyPointBar.hide();
            // Only edit type 1 (face) gives mode 2; every other value, including -1 from a missing
            // extra, falls back to skin mode 1.
            beautyMode = editType == 1 ? 2 : 1;
        }
    }

    /** A touch on the picture goes through the gesture detector. */
    static final class FaceTouchDetector implements View.OnTouchListener {
        final MyGestureDetector detector;

        FaceTouchDetector(MyGestureDetector detector) {
            this.detector = detector;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            detector.onTouchEvent(event);
            return detector.handleTouch(event);
        }
    }

    boolean isChanged() {
        // Any level above 0 or any used skin or face item counts as a change; after
        // resetBeautyChanges back leaves without asking.
        return level > 0 || skinUsedFlag != null || faceUsedFlag != null;
    }

    final void handleBack() {
        if (!isChanged()) {
            finish();
            return;
        }
        // OK discards through BeautyFinishClickListener, and cancel goes to
        // BeautyNoopClickListener and stays on the screen.
        new AlertDialog.Builder(this)
                .setMessage(R.string.beauty_giveup_changes)
                .setPositiveButton(android.R.string.ok, new BeautyFinishClickListener(this))
                .setNegativeButton(android.R.string.cancel, new BeautyNoopClickListener(this))
                .show();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /** The beauty icon: its hint fades, then the panel of this edit type slides in. */
    final void handleClick() {
        beautyIconView.startAnimation(beautyHintAnim);
    }

    final void showPanel(int index, String title) {
        bottomBar.setTitle(title);
        // Index 0 opens the skin panel; any other index opens the face (zone) panel.
        if (index == 0) {
            showSkinPanel();
        } else {
            showZonePanel();
        }
    }

    final void showSkinPanel() {
        facePanel.hide();
        skinPanel.show();
        beautyMode = 1;
    }

    final void showZonePanel() {
        skinPanel.hide();
        facePanel.show();
        beautyMode = 2;
    }

    /** Selects a feature of a group of the bar and applies the current style with it. */
    final void selectBeautyItem(int group, String key) {
        selectedFeatureKey = key;
        // The bar shows the group only when its index is within the store's feature groups; the
        // key is still recorded and the style still runs.
        if (group < Engine.getInstance().getFeatureStore().getFeatureGroups().size()) {
            bottomBar.showGroup(group, false);
        }
        // Group 0 counts as skin and every other group as zone.
        if (group == 0) {
            lastSkinItem = key;
        } else {
            lastZoneItem = key;
        }
        processing = true;
        progressView.setVisibility(View.VISIBLE);
        // The engine gets a copy, so resultBitmap stays as shown while it works; the outcome
        // arrives through ProcessResultListener.
        Engine.getInstance().applyStyle(resultBitmap.copy(Bitmap.Config.ARGB_8888, true), faceId, false,
                currentStyle, new ProcessResultListener(this));
    }

    final boolean canDismissBeautyPanel() {
        return !processing;
    }

    final void resetBeautyChanges() {
        level = 0;
        skinUsedFlag = null;
        faceUsedFlag = null;
        resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        faceView.setFaceBitmap(resultBitmap);
        bottomBar.clearSelection();
        // The key is beauty_level_2 for face edits and beauty_level_0 otherwise, the same rule
        // saveImage writes with; once the key is removed, restorePreference reads 0 and applies
        // nothing.
        getPreferences(MODE_PRIVATE).edit().remove("beauty_level_" + (editType == 1 ? 2 : 0)).apply();
    }

    /** The level last kept for a preference (0 skin, 2 face), applied to the picture when asked. */
    final void restorePreference(int preference, boolean apply, String title) {
        bottomBar.setTitle(title);
        // A missing key reads as 0. The level is applied only when apply is asked, the saved level
        // is above 0 and no run is going.
        int saved = getPreferences(MODE_PRIVATE).getInt("beauty_level_" + preference, 0);
        if (apply && saved > 0 && !processing) {
            // This first rebuilds resultBitmap from the original at the saved level; the style
            // then runs on that same bitmap, not on a copy.
            setFaceBeautyProgress(saved);
            processing = true;
            progressView.setVisibility(View.VISIBLE);
            Engine.getInstance().applyStyle(resultBitmap, faceId, true, currentStyle, new FaceProcessListener(this));
        }
    }

    final void onBeautyActionChange(String value) {
        // Only the exact value "face" opens the face panel; any other value, null included, opens
        // skin.
        if ("face".equals(value)) {
            showPanel(1, getString(R.string.beautyface));
        } else {
            showPanel(0, getString(R.string.beautyskin));
        }
    }

    final void handleMessageText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    final void saveImage() {
        // The level is kept under the edit type's key before the thread starts;
        // dismissSaveProgress hides the progress again.
        getPreferences(MODE_PRIVATE).edit().putInt("beauty_level_" + (editType == 1 ? 2 : 0), level).apply();
        progressView.setVisibility(View.VISIBLE);
        new SavePhotoThread(this).start();
    }

    final void dismissSaveProgress() {
        progressView.setVisibility(View.GONE);
    }

    final void openShare() {
        // Share opens only when the temp cache takes the result; the result comes back under
        // request 262.
        if (((MyApplication) getApplication()).setTempCache(resultBitmap)) {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("need_auto_save", false);
            startActivityForResult(intent, 262);
        }
    }

    /** The given path when its folder exists or can be made, else null. */
    final String getValidOutputPath(String path) {
        // getParentFile is null for a bare name such as "a.jpg", which gives null. An existing
        // folder, or one that mkdirs can create, returns the path unchanged.
        File parent = new File(path).getParentFile();
        if (parent == null || (!parent.exists() && !parent.mkdirs())) {
            return null;
        }
        return path;
    }

    /** A new path named by the time in the app's album folder (or the system camera folder). */
    final String createOutputPath(boolean jpeg) {
        // The quoted SHOW is literal text, followed by the date, an underscore and the time to the
        // second; Locale.US keeps the digits ASCII.
        String name = new SimpleDateFormat("'SHOW'_yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String dir = Config.getInstance().isSystemAlbum()
                ? Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera"
                : Common.getAppSaveDir(this);
        return dir + "/" + name + (jpeg ? ".jpg" : ".png");
    }

    /** 24 points of the example face, 8 bytes each: little-endian x at 0, y at 4. */
    final Point[] loadDetectPoints(int resourceId) {
        // A read that throws returns null; any bytes the stream does not fill stay 0. The 24
        // points use the first 192 bytes.
        byte[] buffer = new byte[256];
        InputStream raw = null;
        try {
            raw = getResources().openRawResource(resourceId);
            raw.read(buffer);
        } catch (Exception e) {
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
            // Only the low two bytes of each 4-byte field are read, so bytes 0x2C and 0x01 give
            // 0x012C = 300. & 0xFF keeps a byte above 0x7F from spreading its sign into the int.
            points[i].x = (buffer[i * 8] & 0xFF) | (buffer[i * 8 + 1] & 0xFF) << 8;
            points[i].y = (buffer[i * 8 + 4] & 0xFF) | (buffer[i * 8 + 5] & 0xFF) << 8;
        }
        return points;
    }

    final void handlePointIndexSelected(int index) {
        faceView.selectFeatureRegion(index, true);
    }

    final void onKeyPointTouchDown() {
        // The magnifier is on from touch down until touch up on the key-point bar, so the two
        // calls pair.
        faceView.enableMagnifier();
    }

    final void onKeyPointTouchUp() {
        faceView.disableMagnifier();
    }
}
