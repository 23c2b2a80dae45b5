/*
 * Runs the hair-style editor. It takes a photo from the application cache and face feature points
 * from the launching intent, runs hair templates through the shared Engine singleton, and shows
 * the result in a FaceView. A template reaches the screen through prepareTemplate, which detects
 * the face and may first apply a makeup style on a worker thread; applyTemplate then loads the
 * hair and hands a copy of editedBitmap to the engine, and the isBusy flag keeps these steps from
 * overlapping. Drag and resize callbacks from the move box recompute the hair control points and
 * redraw editedBitmap in place. A separate key-point mode lets the user adjust 24 face points,
 * which are written back into featurePoints before the style is reapplied.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.KeyPointRecord;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.theards.HairDownloader;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.GuidePage;
import com.velbevik.show.view.KeyPointBar;
import com.velbevik.show.view.SideSliding;
import com.velbevik.show.view.ThumbFaceView;
import com.velbevik.show.widget.AdjustTipBar;
import com.velbevik.show.widget.HairBottomBar;
import com.velbevik.show.widget.HairColorBar;
import com.velbevik.show.widget.HairGestureDetector;
import com.velbevik.show.widget.HairMoveView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Also listens to FaceView point events, the SideSliding thumbnail panel and HairMoveView drag and
 * resize, all of which feed back into the hair and key-point state below.
 */
public class HairActivity extends BaseActivity implements FaceView.OnPointSelectListener, SideSliding.OnPanelListener,
        HairMoveView.OnHairMoveListener {
    
    private static final String TAG = HairActivity.class.getSimpleName();

    /**
     * Length of every hair control point array exchanged with the engine: x and y are interleaved,
     * so it holds 128 points, and the drag and resize loops step by two over it.
     */
    private static final int POINT_BUFFER_SIZE = 256;

    private static final int MAX_COUNT = 100;

    /**
     * Point numbers within featurePoints used in key-point mode; point n sits at featurePoints[2n]
     * and [2n+1], and getKeyPoint and setKeyPoint both walk this same order.
     */
    public static int[] KEY_POINT_INDICES = { 3, 15, 39, 42, 45, 48, 51, 54, 57, 60, 67, 70, 75, 78, 81, 84, 89, 93, // 前面18个位置
            19, 21, 24, 29, 32, 34 // 后面6个
    };

    View moveButton;

    View removeMakeupButton; 

    HairColorBar colorBar;

    GuidePage editGuidePage;

    GuidePage moveGuidePage;

    HairDownloader downloader;

    Animation titleFadeInAnim;

    Animation bottomFadeInAnim;

    Animation slideUpAnim;

    /**
     * Style passed to applyEngineStyle on key-point edits; when it is null, that call only clears
     * the busy state and returns false.
     */
    Style style;

    View closeButton;

    View editBar;
    
    LinearLayout bottomLayout;

    ThumbFaceView thumbFaceView;

    PopupWindow popupWindow;

    ImageLoader imageLoader;

    /**
     * Template currently applied, or null after resetEdit; its color, moved points and move-box
     * state are stored on it.
     */
    HairTemplateInfo templateInfo;

    FrameLayout workspace;

    FaceView faceView;

    RelativeLayout titleBar;

    private HairBottomBar bottomBar;

    RelativeLayout progressBar;

    private View contrastButton;

    View colorButton;

    RelativeLayout mainLayout;

    /**
     * Unedited source photo; showOriginalImage displays it, resetEdit copies it, and key-point
     * edits reapply the style starting from it.
     */
    Bitmap originalBitmap = null;

    /**
     * Mutable ARGB_8888 working copy that FaceView shows and that engine results replace; moveHair
     * draws into it in place.
     */
    Bitmap editedBitmap = null;

    /**
     * True only until the first share screen opens; openShareScreen clears it after starting
     * ShareActivity.
     */
    private boolean needAutoSave = true;

    int faceId = 0;

    /**
     * Interleaved x,y face points from the intent; key-point edits overwrite entries in place and
     * push the whole array to the engine.
     */
    int[] featurePoints = null;

    /**
     * Set while a touch that began on the contrast button is held; while it is set, touches skip
     * both gesture detectors.
     */
    private boolean contrastPressed = false;

    boolean templateReset = false;

    /**
     * Guards template work: downloadTemplate, prepareTemplate, applyTemplate, enterKeyPointMode
     * and startKeyPointAdjust do nothing while it is set.
     */
    boolean isBusy = false;

    /**
     * Remembers that the move box was visible when the original was shown, so releasing the
     * contrast button can bring it back.
     */
    private boolean moveViewWasShown = false;

    View loadingView;

    long lastClickTime = 0l;

    Animation titleFadeOutAnim; // 画板标题栏淡出的动画

    private Animation slideDownAnim;

    private Animation bottomFadeOutAnim; // 画板底部动画

    private View editButton; // 编辑

    private View editLayout; // 包含编辑部分的xml

    View slideLayout; // 滑动颜色控制面板

    private ComplexGestureDetector gestureDetector;

    private HairGestureDetector hairGestureDetector;

    private ComplexGestureDetector keyPointGestureDetector;

    private HairMoveView hairMoveView;

    View adjustButton;

    private SideSliding sideSliding;

    ImageView previewImage;

    private KeyPointBar keyPointBar;

    private FrameLayout thumbContent;

    private Bitmap blankBitmap;

    private ImageLoader secondaryImageLoader;

    private GuidePage adjustGuidePage;

    AdjustTipBar adjustTipBar;

    /**
     * Output buffers handed to detectFace in prepareTemplate; they are allocated once and reused
     * on every call.
     */
    private int[] faceCountBuffer = new int[1];

    private int[] faceRectsBuffer = new int[20];

    private int[] facePointsBuffer = new int[80];

    private byte[] faceDataBuffer = new byte[76 * 10];

    /**
     * True after animateEditBars: edit button hidden, close button and edit bar shown.
     * showEditBars reverses this, and both methods check the flag so repeated calls do nothing.
     */
    boolean barsHidden = false;

    BarAnimation editBarAnim = null;

    BarAnimation editButtonAnim = null;

    BarAnimation closeButtonAnim = null;

    /**
     * Routes touches to keyPointGestureDetector instead of the hair detector, and gates the
     * FaceView point callbacks.
     */
    boolean keyPointMode = false;
    
    private boolean canAdjust = true;

    /**
     * History of point sets for the current adjustment; startKeyPointAdjust begins it with the
     * starting points, and exitKeyPointMode clears it.
     */
    private KeyPointRecord keyPointRecord = null;

    /**
     * -1 when the intent has no edit_type; 5 swaps the title bar to cancel and confirm, and any
     * value other than -1 changes the transition used by finish.
     */
    private int editType = -1;

    Handler handler = new HairActivityHandler(this);
    
    /**
     * Hair points captured when a drag or scale starts; each drag callback offsets from this
     * snapshot, not from the last moved position.
     */
    private int[] basePoints = new int[POINT_BUFFER_SIZE];

    /**
     * Each base point as a fraction of the move box at scale start, consumed by onHairResize.
     */
    private float[] baseRatios = new float[POINT_BUFFER_SIZE];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance ends at once with result 513 instead of rebuilding, because
        // loadInputImage empties the cache the photo came from.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
        } else {
            setContentView(R.layout.hair_activity);
            // Order matters: readIntent sets editType before initTitleBar reads it, and initViews
            // creates faceView before loadInputImage hands it the photo.
            initHairGroup();
            readIntent();
            initViews();
            if (loadInputImage()) {
                int hairId = getIntent().getIntExtra("extra_hair_template_id", -1);
                boolean fromPromotionModeling = getIntent().getBooleanExtra(
                        "extra_is_from_promotion_modeling", false);
                // Promotion launch: the requested template is applied right away, but it is
                // downloaded first if the makeup file or the hair file (each cached under the MD5
                // of its URL) or the template's own files are missing.
                if (fromPromotionModeling) {
                    HairTemplateInfo templateInfo = bottomBar.getHairById(hairId);
                    if (templateInfo != null) {
                        if (templateInfo.getMakeupurl() != null && templateInfo.getMakeupurl().length() != 0) {
                            String tempString = MD5Utils.getMD5(templateInfo.getMakeupurl().getBytes());
                            String filename = Common.MAKEUP_DIR + "/" + tempString;
                            File f = new File(filename);
                            if (!f.exists()) {
                                downloadTemplate(templateInfo);
                                // Return without calling prepareTemplate; the download started
                                // above takes over from here.
                                return;
                            }
                        }
                        if (templateInfo.getHairurl() != null && templateInfo.getHairurl().length() != 0) {
                            String tempString = MD5Utils.getMD5(templateInfo.getHairurl().getBytes());
                            String filename = Common.HAIR_DIR + "/" + tempString;
                            File f = new File(filename);
                            if (!f.exists()) {
                                downloadTemplate(templateInfo);
                                return;
                            }
                        }
                        // The local directory must hold hs.hs, jpg.jpg and mask.jpg for the
                        // template to be applied directly.
                        if (!hasTemplateFiles(templateInfo.getLocalDir())) {
                            downloadTemplate(templateInfo);
                        } else {
                            prepareTemplate(templateInfo);
                        }
                    }
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void finish() {
        super.finish();
        // When an edit type was given, the ids -1 are passed for both transition animations in
        // place of the default ones.
        if (editType != -1) {
            overridePendingTransition(-1, -1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Recycles both bitmaps and stops FaceView's handler; the fields are nulled so the null
        // checks elsewhere skip them.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (editedBitmap != null) {
            editedBitmap.recycle();
            editedBitmap = null;
        }
        if (faceView != null) {
            faceView.stopHandler();
            faceView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses an open guide; the exit dialog appears only when the editor is
        // idle, so back pressed during an animation does nothing.
        if (editGuidePage.isShown()) {
            editGuidePage.dismiss();
        } else if (moveGuidePage.isShown()) {
            moveGuidePage.dismiss();
        } else {
            if (isEditIdle()) {
                showExitDialog();
            }
        }
    }

    /**
     * Activity-level touch routing: a press inside the contrast button shows the original photo
     * until release, and every other touch goes to the key-point or hair gesture detector
     * depending on keyPointMode. The event is always consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                if (isEditIdle() && contrastButton.getVisibility() == View.VISIBLE) {
                    int[] view = new int[2];
                    contrastButton.getLocationOnScreen(view);
                    int width = contrastButton.getWidth();
                    int height = contrastButton.getHeight();

                    // Hit test in raw screen coordinates against the button's on-screen position.
                    // The bounds are strict, so the edge pixels miss; for example, with the button
                    // at x 40 and width 60, only x 41 to 99 hits.
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();

                    if (x > view[0] && x < view[0] + width) {
                        if (y > view[1] && y < view[1] + height) {
                            showOriginalImage();
                            contrastPressed = true;
                        }
                    }
                }
            }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // CANCEL restores the edited image as UP does, so an interrupted press does not
                // leave the original on screen.
                if (contrastPressed) {
                    showEditedImage();
                    contrastPressed = false;
                }
            }
                break;
        }
        // While the original is shown, no detector sees the touch, so the hair cannot be moved in
        // that state.
        if (!contrastPressed) {
            if (keyPointMode) {
                try {
                    // An IllegalArgumentException from the detector is printed and swallowed, so
                    // one bad event does not end the activity.
                    keyPointGestureDetector.onTouchEvent(event);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    gestureDetector.onTouchEvent(event);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 288 is the request code that openTemplateList uses.
        if (requestCode == 288) {
            // resultCode 1 means a template was picked; a template_id of 0 counts as missing.
            if (resultCode == 1 && data != null) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                int hairId = data.getIntExtra("template_id", 0);

                if (hairId == 0) {
                    // The progress bar is hidden only when no template job is running, so an
                    // active job keeps its indicator.
                    if (progressBar != null && !isBusy) {
                        progressBar.setVisibility(View.GONE);
                    }
                    Toast.makeText(this, R.string.err_apply, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Marks the template as used in the database before applying it; if the update
                // fails, an error is shown and nothing is applied.
                boolean bRet = MKDataHelper.setHairTemplateUsed(getContentResolver(), hairId, true);
                if (!bRet) {
                    if (progressBar != null && !isBusy) {
                        progressBar.setVisibility(View.GONE);
                    }
                    Toast.makeText(this, R.string.err_apply, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Before applying: close the move box, re-show the color panel if it was open,
                    // and collapse the edit bars.
                    if (moveButton.isSelected()) {
                        hideMoveView();
                    }
                    if (isColorPanelOpen()) {
                        setColorPanelVisible(true);
                    }
                    showEditBars();
                    if(bottomBar != null) {
                        bottomBar.refreshItems(null);
                    }
                    applyTemplateById(hairId);
                }
            } else {
                if (bottomBar != null) {
                    bottomBar.refreshItems(templateInfo);
                }
                if (templateInfo != null) {
                    if (templateInfo.isPromotion() == false) {
                        if (MKDataHelper.getHairTemplateLocalDir(getContentResolver(), templateInfo.getId()) == null) {
                            resetEdit();
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes the hair by replacing editedBitmap with a fresh mutable copy of originalBitmap,
     * clears templateInfo and hides the edit layout; originalBitmap must be non-null here.
     */
    final void resetEdit() {
        hideMoveView();
        if (colorBar != null) {
            colorBar.reset(false);
        }
        if (slideLayout != null) {
            slideLayout.setVisibility(View.GONE);
        }
        if (editBar != null) {
            showEditBars();
        }
        editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        if (faceView != null) {
            faceView.setFaceBitmap(editedBitmap);
        }

        templateInfo = null;
        // Cleared along with the template, so the next template starts with no pending reset.
        templateReset = false;
        hideEditLayout();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog builder;
        switch (id) {
            // 256 is the id that showExitDialog passes.
            case 256:
                builder = new AlertDialog.Builder(this).setMessage(R.string.submit_exit_edit)
                        .setPositiveButton(R.string.msg_dialog_clear_ok, new HairExitDialogListener(this))
                        .setNegativeButton(R.string.cancel, new HairExitCancelListener(this)).create();
                break;

            default:
                builder = super.onCreateDialog(id);
                break;
        }
        return builder;
    }

    /**
     * Looks up the editor views and wires the hair touch chain: HairGestureHandler works on
     * faceView and reports drags to HairDragListener, wrapped in a ComplexGestureDetector that
     * onTouchEvent feeds.
     */
    private void initViews() {
        initTitleBar();
        initBottomBar();
        initEditBar();
        workspace = (FrameLayout) findViewById(R.id.workspace);

        faceView = (FaceView) findViewById(R.id.faceview);
        faceView.setOnPointSelectListener(this);

        contrastButton = findViewById(R.id.btn_contrast);

        hairMoveView = (HairMoveView) findViewById(R.id.hair_move_box);
        hairMoveView.setListener(this);

        slideLayout = findViewById(R.id.slide_layout);

        colorBar = (HairColorBar) findViewById(R.id.hair_color_bar);
        colorBar.setOnClickListener(new HairColorBarClickListener(this));

        HairDragListener hairDragListener = new HairDragListener(this);
        hairGestureDetector = new HairGestureHandler(this, faceView, hairDragListener);
        gestureDetector = new ComplexGestureDetector(this, hairGestureDetector);

        progressBar = (RelativeLayout) findViewById(R.id.hair_progress_bar);

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);

        // The guide pages are added over mainLayout and fill it, so a guide that is shown covers
        // the whole editor.
        editGuidePage = new GuidePage(this, R.layout.guide_hair_edit, new HairEditGuideListener(this));
        mainLayout.addView(editGuidePage, params);

        moveGuidePage = new GuidePage(this, R.layout.guide_hair_move, true);
        mainLayout.addView(moveGuidePage, params);

        adjustGuidePage = new GuidePage(this, R.layout.guide_adjust);
        mainLayout.addView(adjustGuidePage, params);

        initKeyPointViews();
    }

    private void initTitleBar() {
        titleBar = (RelativeLayout) findViewById(R.id.hair_title_bar);

        TextView cancel = (TextView) findViewById(R.id.btn_back);
        cancel.setOnClickListener(new HairBackClickListener(this));

        TextView save = (TextView) findViewById(R.id.save_share);
        save.setOnClickListener(new HairSaveShareClickListener(this));

        View goToLarge = findViewById(R.id.go_to_landscape);
        goToLarge.setOnClickListener(new HairLandscapeClickListener(this));
        
        ImageView editCancel = (ImageView) findViewById(R.id.edit_cancel);
        editCancel.setOnClickListener(new HairCloseClickListener(this));

        ImageView editConfirm = (ImageView) findViewById(R.id.edit_confirm);
        editConfirm.setOnClickListener(new HairConfirmClickListener(this));

        // Edit type 5 shows confirm and cancel and hides back, save and landscape.
        if (editType == 5) {
            editCancel.setVisibility(View.VISIBLE);
            editConfirm.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            save.setVisibility(View.GONE);
            goToLarge.setVisibility(View.GONE);
        }
    }

    private void initEditBar() {
        editLayout = findViewById(R.id.edit_layout);
        editButton = editLayout.findViewById(R.id.btn_edit);
        closeButton = editLayout.findViewById(R.id.btn_close);
        editBar = editLayout.findViewById(R.id.edit_bar);

        editButton.setOnClickListener(new HairRefreshClickListener(this));
        closeButton.setOnClickListener(new HairEditClickListener(this));

        moveButton = editLayout.findViewById(R.id.move);
        moveButton.setOnClickListener(new HairMakeupClickListener(this));

        colorButton = editLayout.findViewById(R.id.color);
        colorButton.setOnClickListener(new HairApplyClickListener(this));

        adjustButton = editLayout.findViewById(R.id.adjust);
        adjustButton.setOnClickListener(new HairResetClickListener(this));

        View saveButton = editLayout.findViewById(R.id.reset);
        saveButton.setOnClickListener(new HairSaveClickListener(this));

        removeMakeupButton = editLayout.findViewById(R.id.makeup_remove);
        removeMakeupButton.setOnClickListener(new HairShareClickListener(this));

        // The three bars animate as a group; isEditIdle requires all three to be idle.
        editBarAnim = new BarAnimation(editBar, 1, false);
        editButtonAnim = new BarAnimation(editButton, 1, false);
        closeButtonAnim = new BarAnimation(closeButton, 1, false);
    }

    private void hideEditLayout() {
        if (editLayout != null) {
            editLayout.setVisibility(View.INVISIBLE);
        }
    }

    final void showEditLayout() {
        if (editLayout != null) {
            editLayout.setVisibility(View.VISIBLE);
        }
    }

    final void showEditBars() {
        // Requires all three animations to exist; otherwise the flag stays set and the bars stay
        // as they are.
        if (barsHidden && editBarAnim != null && editButtonAnim != null && closeButtonAnim != null) {
            closeButtonAnim.hide(true);
            editBarAnim.hide(true);
            editButtonAnim.show(true);
            barsHidden = false;
        }
    }

    final void hideEditBars() {
        animateEditBars(true);
    }

    private void animateEditBars(boolean animate) {
        if (!barsHidden && editBarAnim != null && editButtonAnim != null && closeButtonAnim != null) {
            // The edit button is made invisible at once, before its hide animation runs.
            editButton.setVisibility(View.INVISIBLE);
            editButtonAnim.hide(animate);
            closeButtonAnim.show(animate);
            editBarAnim.show(animate);
            barsHidden = true;
        }
    }

    private void initBottomBar() {
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
        // The bottom bar and its listener are set up only once, even if this runs again.
        if (bottomBar == null) {
            bottomBar = (HairBottomBar) findViewById(R.id.hair_bottom_bar);
            bottomBar.setOnClickListener(new HairBottomBarListener(this));
        }
    }

    private void downloadTemplate(HairTemplateInfo templateInfo) {
        // Starts a background download unless a job is running or the template is null; the
        // download reports to HairTemplateDownloadListener.
        if (!isBusy && templateInfo != null) {
            downloader = new HairDownloader(templateInfo, new HairTemplateDownloadListener(this));
            downloader.start();
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            faceId = intent.getIntExtra("faceid", 0);
            featurePoints = intent.getIntArrayExtra("points");
            // editType is read here, before initViews, because initTitleBar and finish depend on
            // it.
            editType = getIntent().getIntExtra("edit_type", -1);
        }
    }

    private boolean loadInputImage() {
        // Takes the photo from the application cache and then empties the cache, so this only
        // works once per handoff.
        originalBitmap = ((MyApplication) getApplication()).getTempCache();
        ((MyApplication) getApplication()).setTempCache(null);

        if (originalBitmap == null) {
            return false;
        }
        // No photo or no feature points makes this fail, and onCreate then finishes the activity.
        if (featurePoints == null || featurePoints.length == 0) {
            return false;
        }
        
        Engine.getInstance().setFeaturePoints(featurePoints);
        
        if (faceView != null) {
            faceView.setFaceBitmap(originalBitmap);
        }
        
        editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Puts the engine on the original style for this face, so later templates start from an
        // unstyled state.
        Engine.getInstance().setStyleParam(Engine.getInstance().getStyleMgr().getOriginalStyle().getParam(), true,
                faceId);

        return true;
    }

    final void openTemplateList() {
        Intent intent = new Intent(this, HairTemplateActivity.class);
        startActivityForResult(intent, 288);
        // The result comes back to onActivityResult under 288.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    final void showExitDialog() {
        showDialog(256);
    }

    final void openShareScreen() {
        // The bitmap is handed over through the application cache, the same way loadInputImage
        // received its photo; if the cache refuses it, nothing happens.
        if (((MyApplication) getApplication()).setTempCache(editedBitmap)) {
            if (templateInfo != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("hair_id", templateInfo.getId() + "");
                // Maps the template color back to the index that setColorIndex uses, the inverse
                // of its switch; any color not listed reports index 0.
                int color = 0;
                if (templateInfo.getColor() == 16777215L) {
                    color = 0;
                } else if (templateInfo.getColor() == 527628L) {
                    color = 1;
                } else if (templateInfo.getColor() == 3627645L) {
                    color = 2;
                } else if (templateInfo.getColor() == 11257037L) {
                    color = 3;
                } else if (templateInfo.getColor() == 11061477L) {
                    color = 4;
                } else if (templateInfo.getColor() == 10075358L) {
                    color = 5;
                } else if (templateInfo.getColor() == 255L) {
                    color = 6;
                } else if (templateInfo.getColor() == 2502513L) {
                    color = 7;
                } else if (templateInfo.getColor() == 3096393L) {
                    color = 8;
                } else if (templateInfo.getColor() == 2763429L) {
                    color = 9;
                }
                map.put("hair_color", color + "");
                // An analytics event with the template id and color index is sent only when a
                // template is applied.
                MobclickAgent.onEvent(this, "hair_savephoto", map);
            }
            
            Intent i = new Intent(this, ShareActivity.class);
            i.putExtra("need_auto_save", needAutoSave);
            startActivityForResult(i, 262);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            // Later shares from this screen tell ShareActivity not to auto-save again.
            needAutoSave = false;
        }
    }

    /**
     * Idle only when colorBar exists and is idle and every existing bar animation is idle; without
     * a colorBar the result is false, which blocks back, key-point entry and point adjustment.
     */
    final boolean isEditIdle() {
        boolean idle = false;

        if (colorBar != null) {
            idle = colorBar.isIdle();
        }

        if (idle && editBarAnim != null) {
            idle = editBarAnim.isIdle();
        }

        if (idle && editButtonAnim != null) {
            idle = editButtonAnim.isIdle();
        }

        if (idle && closeButtonAnim != null) {
            idle = closeButtonAnim.isIdle();
        }

        return idle;
    }

    private boolean hasTemplateFiles(String directory) {
        // The directory is joined directly to each name, so it must already end with a separator.
        File f = new File(directory + "hs.hs");
        if (!f.exists()) {
            return false;
        }
        f = new File(directory + "jpg.jpg");
        if (!f.exists()) {
            return false;
        }
        f = new File(directory + "mask.jpg");
        if (!f.exists()) {
            return false;
        }
        return true;
    }

    private void applyTemplateById(int hairId) {
        // Looks the id up in the bottom bar's list; unknown ids and missing views are ignored.
        if (bottomBar != null && slideLayout != null) {
            HairTemplateInfo templateInfo = bottomBar.getHairById(hairId);
            if (templateInfo != null) {
                onTemplateLoaded(templateInfo);
                prepareTemplate(templateInfo);
            }
        }
    }

    /**
     * Final step of applying a template: loads the hair from the template's local directory with
     * its color, then gives a fresh copy of editedBitmap to applyHair, whose result goes to
     * HairProcessListener. It sets isBusy and does nothing while already busy.
     */
    final void applyTemplate(HairTemplateInfo templateInfo, boolean isSync) {
        if (templateInfo != null && editedBitmap != null && !isBusy) {
            MobclickAgent.onEvent(this, "hair_click", templateInfo.getId() + "");
            isBusy = true;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            Engine.getInstance().loadHair(templateInfo.getLocalDir(), templateInfo.getColor(), true);

            Bitmap srcBitmap = null;

            // Error is caught as well as Exception because running out of memory raises
            // OutOfMemoryError, which is an Error.
            try {
                srcBitmap = editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                // Bitmap缓存不够时直接finish
                setResult(513);
                finish();
                return;
            } catch (Error e) {
                setResult(513);
                finish();
                return;
            }

            // The hair is always applied with the original style's parameters.
            Engine.getInstance().applyHair(srcBitmap, faceId,
                    Engine.getInstance().getStyleMgr().getOriginalStyle().getParam(),
                    new HairProcessListener(this, templateInfo, isSync));
        }
    }

    private void showOriginalImage() {
        if (faceView != null) {
            faceView.setFaceBitmap(originalBitmap);
        }
        if (contrastButton != null) {
            contrastButton.setSelected(true);
        }
        // The move box is hidden while the original shows, and that is remembered so
        // showEditedImage can restore it.
        if (hairMoveView != null && hairMoveView.isShown()) {
            hairMoveView.setVisibility(View.INVISIBLE);
            moveViewWasShown = true;
        }
    }

    private void showEditedImage() {
        if (faceView != null) {
            faceView.setFaceBitmap(editedBitmap);
        }

        if (contrastButton != null) {
            contrastButton.setSelected(false);
        }

        if (hairMoveView != null && moveViewWasShown) {
            hairMoveView.setVisibility(View.VISIBLE);
            moveViewWasShown = false;
        }
        
        // The move button is always made visible again when the edited image returns.
        if(moveButton != null) {
            moveButton.setVisibility(View.VISIBLE);
        }
    }

    final void closeColorPanel() {
        if (colorBar != null) {
            // Reselects the current template's color in the bar before closing, then hides the
            // edit bar.
            if (templateInfo != null) {
                colorBar.setColorSelected(templateInfo.getColor());
            }
            colorBar.close();
        }
        editBarAnim.hide(true);
        if (slideLayout != null) {
            slideLayout.setVisibility(View.GONE);
        }
    }

    final void setColorPanelVisible(boolean isVisible) {
        if (colorBar != null) {
            // The color bar is always opened; the slide layout is shown only when isVisible is
            // true.
            colorBar.open();
        }
        if (isVisible && slideLayout != null) {
            slideLayout.setVisibility(View.VISIBLE);
        }
    }

    final boolean isColorPanelOpen() {
        return colorBar == null ? false : colorBar.isOpened();
    }

    private void resetTemplateColor(HairTemplateInfo templateInfo) {
        // Restores the value that setColorIndex uses for index 0, and clears saved points and
        // move-box state so showMoveView starts from a reset box.
        templateInfo.setColor(16777215L);
        templateInfo.setColorIconId(R.drawable.ic_hair_color_default);
        templateInfo.setPoints(null);
        templateInfo.setState(null);
    }

    private void onTemplateLoaded(HairTemplateInfo templateInfo) {
    }

    /**
     * Stores the engine's current hair points on templateInfo as a new array; when the check below
     * fails, the previously stored points stay.
     */
    final void captureTemplatePoints() {
        if (templateInfo != null) {
            int[] tempPoints = new int[POINT_BUFFER_SIZE];
            Engine.getInstance().getHairPoints(tempPoints);
            // Note: 如果移动后,第一个点为(0,0),应该是无效的坐标
            if (tempPoints[0] == 0 && tempPoints[1] == 0 && tempPoints[2] == 0 && tempPoints[3] == 0
                    && tempPoints[4] == 0) {
                return; // is invalid point array
            }
            templateInfo.setPoints(tempPoints);
        }
    }

    private void captureHairMoveState() {
        if (templateInfo != null && hairMoveView != null) {
            templateInfo.setState(hairMoveView.getCurHairMoveViewState());
        }
    }

    /**
     * Gives the move box the title and bottom bar heights (0 and 0 if either bar is missing),
     * restores the template's saved box state or resets it, and disables the hair gesture detector
     * so drags reach only the move box.
     */
    final void showMoveView() {
        if (titleBar != null && bottomBar != null) {
            hairMoveView.setBarHeights(titleBar.getHeight(), bottomBar.getHeight());
        } else {
            hairMoveView.setBarHeights(0, 0);
        }

        if (moveButton != null) {
            moveButton.setSelected(true);
        }

        if (hairMoveView != null) {

            if (templateInfo != null) {
                HairMoveView.HairMoveViewState hairMoveViewState = templateInfo.getState();
                if (hairMoveViewState == null) {
                    hairMoveView.resetState();
                } else {
                    hairMoveView.setHairMoveViewState(hairMoveViewState);
                }
            }

            hairMoveView.setVisibility(View.VISIBLE);
        }
        if (hairGestureDetector != null) {
            hairGestureDetector.setEnable(false);
        }
    }

    final void hideMoveView() {
        if (moveButton != null) {
            moveButton.setSelected(false);
        }
        if (hairMoveView != null) {
            hairMoveView.setVisibility(View.INVISIBLE);
        }
        if (hairGestureDetector != null) {
            hairGestureDetector.setEnable(true);
        }
        // The move guide shows once, and only after the edit guide has been seen; its flag is
        // cleared first so it never repeats.
        if(!Config.getInstance().isFirstHairEdit() && Config.getInstance().isFirstHairMove()) {
            Config.getInstance().setFirstHairMove(false);
            moveGuidePage.show();
        }
    }

    final boolean isMoveViewShown() {
        return hairMoveView == null ? false : hairMoveView.isShown();
    }

    private void initHairGroup() {
        Engine.getInstance().getHairGroup().init();
    }
    
    final boolean isBottomBarShown() {
        return bottomBar == null ? false : bottomBar.isShown();
    }
    
    final void refreshBottomBar() {
        if (bottomBar != null) {
            bottomBar.refreshItems(templateInfo);
        }
    }
    
    /**
     * Offsets each base point by the drag converted from screen to image pixels, rounding with
     * +0.5. For example, base x 100, deltaX 30 and face scale 1.5 give 100 + 20 + 0.5 = 120.5,
     * truncated to 120. moveHair redraws editedBitmap, then the points and box state are saved on
     * the template.
     */
    @Override
    public void onHairDrag(float deltaX, float deltaY) {
        int[] tPoints = new int[POINT_BUFFER_SIZE];
        // Steps by two, so each pass handles one x,y pair.
        for (int i = 0; i < basePoints.length; i++, i++) {
            tPoints[i] = (int) (basePoints[i] + deltaX / faceView.getFaceScale() + 0.5f);
            tPoints[i + 1] = (int) (basePoints[i + 1] + deltaY / faceView.getFaceScale() + 0.5f);
        }
        Engine.getInstance().moveHair(editedBitmap, tPoints);
        if (faceView != null) {
            faceView.setFaceBitmap(editedBitmap);
        }
        captureTemplatePoints();
        captureHairMoveState();
    }
    
    /**
     * Rebuilds each point from the ratios taken in onHairScaleStart and the new box. Screen x is
     * ratio × width + left, then the face rect's left is subtracted and the result divided by the
     * scale. For example, ratio 0.8, width 250, left 40, rect left 10 and scale 2 give (200 + 40 −
     * 10) / 2 = 115.
     */
    @Override
    public void onHairResize(int left, int top, int width, int height) {
        float tx = 0;
        float ty = 0;
        int[] tPoints = new int[POINT_BUFFER_SIZE];
        for (int i = 0; i < baseRatios.length; i++, i++) {
            tx = baseRatios[i] * width;
            ty = baseRatios[i + 1] * height;
            tPoints[i] = (int) ((tx + left - faceView.getFaceRect().left) / faceView.getFaceScale() + 0.5f);
            tPoints[i + 1] = (int) ((ty + top - faceView.getFaceRect().top) / faceView.getFaceScale() + 0.5f);
        }
        Engine.getInstance().moveHair(editedBitmap, tPoints);
        if (faceView != null) {
            faceView.setFaceBitmap(editedBitmap);
        }
        captureTemplatePoints();
        captureHairMoveState();
    }

    @Override
    public void onHairDragStart() {
        // A fresh snapshot is taken for each drag, so onHairDrag offsets from where this drag
        // began.
        basePoints = new int[POINT_BUFFER_SIZE];
        Engine.getInstance().getHairPoints(basePoints);
    }

    /**
     * Records each point as a fraction of the move box. For example, x 100, scale 2, rect left 10,
     * box left 50 and width 200 give 100 × 2 + 10 − 50 = 160, a ratio of 0.8. When the point array
     * is invalid, the ratios stay all zero.
     */
    @Override
    public void onHairScaleStart(int left, int top, int width, int height) {
        float tx = 0;
        float ty = 0;
        basePoints = new int[POINT_BUFFER_SIZE];
        baseRatios = new float[POINT_BUFFER_SIZE];
        Engine.getInstance().getHairPoints(basePoints);
        // Note: 如果移动后,第一个点为(0,0),应该是无效的坐标
        if (basePoints[0] == 0 && basePoints[1] == 0 && basePoints[2] == 0 && basePoints[3] == 0 && basePoints[4] == 0) {
            return; // is invalid point array
        }
        for (int i = 0; i < basePoints.length; i++, i++) {
            tx = basePoints[i] * faceView.getFaceScale() + faceView.getFaceRect().left - left;
            ty = basePoints[i + 1] * faceView.getFaceScale() + faceView.getFaceRect().top - top;
            baseRatios[i] = tx / width;
            baseRatios[i + 1] = ty / height;
        }
    }

    /**
     * Inflates the loading view and adds it to mainLayout on the first call only; every call makes
     * it visible, and the loading flag only toggles its text and cancel button.
     */
    final void setLoading(boolean loading) {
        if (loadingView == null) {
            loadingView = View.inflate(this, R.layout.puzzle_loading, null);
            loadingView.findViewById(R.id.puzzle_template_loading_text).setVisibility(View.VISIBLE);
            TextView cancelTextView = (TextView) loadingView.findViewById(R.id.btn_puzzle_cancle);
            cancelTextView.setVisibility(View.VISIBLE);
            cancelTextView.setOnClickListener(new HairTipClickListener(this));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (mainLayout != null) {
                mainLayout.addView(loadingView, params);
            }
        }
        if (loading) {
            loadingView.findViewById(R.id.puzzle_template_loading_text).setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.btn_puzzle_cancle).setVisibility(View.VISIBLE);
        } else {
            loadingView.findViewById(R.id.puzzle_template_loading_text).setVisibility(View.GONE);
            loadingView.findViewById(R.id.btn_puzzle_cancle).setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Entry point for applying a template. It sets isBusy and runs face detection on
     * originalBitmap into the reused buffers. It then starts HairStyleThread when the makeup file
     * for the template's makeup URL is cached, or calls startTemplateLoad otherwise.
     */
    final void prepareTemplate(HairTemplateInfo templateInfo) {
        if (templateInfo != null && editedBitmap != null && !isBusy) {
            isBusy = true;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            Engine.getInstance().detectFace(originalBitmap, faceCountBuffer,
                    faceRectsBuffer, facePointsBuffer, null, false);
            
            String url = templateInfo.getMakeupurl();
            if (url != null && url.length() != 0) {
                String tempString = MD5Utils.getMD5(url.getBytes());
                String filename = Common.MAKEUP_DIR + "/" + tempString;
                File f = new File(filename);
                if (f.exists()) {
                    new HairStyleThread(this, filename, templateInfo).start();
                } else {
                    startTemplateLoad(templateInfo);
                }
            } else {
                startTemplateLoad(templateInfo);
            }
        }
    }

    final void startTemplateLoad(HairTemplateInfo templateInfo) {
        
        // Without a working bitmap, the busy state set by prepareTemplate is undone; otherwise
        // HairTemplateApplyThread continues the job.
        if (editedBitmap == null) {
            // Bitmap缓存不够时需要将isBusy恢复
            isBusy = false;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            new HairTemplateApplyThread(this, templateInfo).start();
        }
        
    }
    
    /**
     * Applies a makeup style to a copy of srcBmp. In the asynchronous path, HairStyleApplyListener
     * receives the result. In the synchronous path, the copy becomes editedBitmap and the hair is
     * reapplied on top of it at once. Returns false only when the style or template is null.
     */
    final boolean applyEngineStyle(HairTemplateInfo templateInfo, Bitmap srcBmp, Style style, boolean isSync) {
        if (style == null || templateInfo == null) {
            isBusy = false;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return false;
        } else {
            if (!isBusy) {
                isBusy = true;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            Engine engine = Engine.getInstance();
            Bitmap srcBitmap = srcBmp.copy(Bitmap.Config.ARGB_8888, true);
            if (!isSync) {
                engine.applyStyle(srcBitmap, faceId, false, style, new HairStyleApplyListener(this, templateInfo));
            } else {
                engine.applyStyleSync(srcBitmap, faceId, true, style);
                editedBitmap = srcBitmap;
                // isBusy must be cleared first, because applyTemplate does nothing while busy.
                isBusy = false;
                applyTemplate(templateInfo, true);
            }
            return true;
        }
    }

    /**
     * Scans CRLF-separated lines for ColorIndex and passes the number after the first '=' to
     * setColorIndex; for example, "ColorIndex=3" gives 3. Returns false only for null or empty
     * input, and a non-numeric value throws NumberFormatException.
     */
    final boolean parseColorIndex(String str, HairTemplateInfo templateInfo) {
        if (str == null || str.length() == 0) {
            return false;
        }

        String[] array = str.split("\r\n");
        for (int i = 0; i < array.length; i++) {
            String sLine = array[i];
            if (sLine.startsWith("ColorIndex")) {
                setColorIndex(Integer.parseInt(sLine.substring(sLine.indexOf("=") + 1)), templateInfo);
            }
        }
        return true;
    }

    /**
     * Indexes outside 0 to 9 leave the color unchanged; openShareScreen maps the same values back
     * to these indexes.
     */
    private void setColorIndex(int index, HairTemplateInfo templateInfo) {
        if (templateInfo != null) {
            switch (index) {
                case 0:
                    templateInfo.setColor(16777215L);
                    break;
                case 1:
                    templateInfo.setColor(527628L);
                    break;
                case 2:
                    templateInfo.setColor(3627645L);
                    break;
                case 3:
                    templateInfo.setColor(11257037L);
                    break;
                case 4:
                    templateInfo.setColor(11061477L);
                    break;
                case 5:
                    templateInfo.setColor(10075358L);
                    break;
                case 6:
                    templateInfo.setColor(255L);
                    break;
                case 7:
                    templateInfo.setColor(2502513L);
                    break;
                case 8:
                    templateInfo.setColor(3096393L);
                    break;
                case 9:
                    templateInfo.setColor(2763429L);
                    break;
            }
        }
    }

    /**
     * Builds the key-point gesture detector, the point bar and the thumbnail panel, plus a
     * full-screen focusable popup for a preview image with a 1x1 black background drawable; then
     * loads the model thumbnail and sets up the animations.
     */
    private void initKeyPointViews() {
        HairKeyPointGestureHandler keyPointGestureHandler = new HairKeyPointGestureHandler(this, faceView);
        keyPointGestureDetector = new ComplexGestureDetector(this, keyPointGestureHandler);
        adjustTipBar = (AdjustTipBar) findViewById(R.id.makeup_move_point);

        keyPointBar = (KeyPointBar) findViewById(R.id.key_point_bar);
        keyPointBar.setOnKeyPointBarListener(new HairKeyPointBarListener(this));
        sideSliding = (SideSliding) findViewById(R.id.thumb);
        sideSliding.setOnPanelListener(this);
        thumbFaceView = (ThumbFaceView) findViewById(R.id.thumb_view);

        thumbContent = (FrameLayout) findViewById(R.id.thumb_content);
        previewImage = new ImageView(this);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        popupWindow = new PopupWindow(previewImage, RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        popupWindow.setTouchInterceptor(new HairPopupTouchListener(this));
        blankBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);

        Paint mPaint = new Paint();
        mPaint.setColor(0xff000000);
        canvas.drawColor(0xff000000);

        BitmapDrawable bitmapDrawable = new BitmapDrawable(blankBitmap);
        popupWindow.setBackgroundDrawable(bitmapDrawable);
        thumbContent.setOnClickListener(new HairThumbClickListener(this));

        imageLoader = new ImageLoader(this);
        HairThumbLoadListener listener = new HairThumbLoadListener(this);
        imageLoader.loadImage(R.drawable.example_model_thumb, listener);
        initAnimations();
    }

    /**
     * Reads one chunk of up to 256 bytes from a raw resource, of which the 24 points need 192;
     * returns null when the resource is missing or unreadable.
     */
    private Point[] readPointsFromResource(int resourceId) {
        byte buffer[] = new byte[256];
        InputStream raw = null;
        Point[] sPoints = null;

        try {
            raw = getResources().openRawResource(resourceId);
            raw.read(buffer);
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
            return sPoints;
        } catch (IOException e1) {
            e1.printStackTrace();
            return sPoints;
        } finally {
            if (raw != null) {
                try {
                    raw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 24 points, 8 bytes each: little-endian x at offset 0, y at offset 4
        sPoints = new Point[24];
        for (int i = 0; i < 24; i++) {
            sPoints[i] = new Point();
            // Only the two low bytes of each value are combined, so coordinates range from 0 to
            // 65535.
            sPoints[i].x = (buffer[i * 8 + 0] & 0xFF) | (buffer[i * 8 + 1] & 0xFF) << 8;
            sPoints[i].y = (buffer[i * 8 + 4] & 0xFF) | (buffer[i * 8 + 5] & 0xFF) << 8;
        }

        return sPoints;
    }

    private void initAnimations() {
        // Both slides move 50 dp over 350 ms and keep their end position; the 62 and 112 dp values
        // go to the listeners.
        int h1 = PxDpTransformer.dpToPx(this, 50.0f);
        int h2 = PxDpTransformer.dpToPx(this, 62.0f);
        int h3 = PxDpTransformer.dpToPx(this, 112.0f);
        slideUpAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -h1);
        slideUpAnim.setDuration(350);
        slideUpAnim.setFillAfter(true);
        slideUpAnim.setAnimationListener(new HairSlideUpListener(this, h3));

        slideDownAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, h1);
        slideDownAnim.setDuration(350);
        slideDownAnim.setFillAfter(true);
        slideDownAnim.setAnimationListener(new HairSlideDownListener(this, h1, h2));

        titleFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.beauty_title_fade_out);
        titleFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.beauty_title_fade_in);

        bottomFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_in);
        bottomFadeInAnim.setAnimationListener(new HairBottomFadeInListener(this));

        bottomFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.beauty_bottom_fade_out);
        bottomFadeOutAnim.setAnimationListener(new HairBottomFadeOutListener(this));
    }

    final void adjustFacePoint(int point) {
        // Selects a region only when idle and in key-point mode; otherwise the call is ignored.
        if (isEditIdle()) {
            if (keyPointMode) {
                faceView.selectFeatureRegion(point, true);
            }
        }
    }

    /**
     * Leaves key-point mode, resets the engine's style manager and reapplies the style to the
     * original photo asynchronously.
     */
    public void cancelKeyPointEdit() {
        if (isEditIdle()) {
            if (adjustTipBar.isShown()) {
                adjustTipBar.hide();
            }
            faceView.resetPointCallback();
            if (keyPointMode) {
                exitKeyPointMode();
                Engine.getInstance().getStyleMgr().reset();
                applyEngineStyle(templateInfo, originalBitmap, style, false);
            }
        }
    }

    /**
     * Takes the record's first point set and shows it; after leaving the mode, writes it into
     * featurePoints and reapplies the style synchronously. The points are read before
     * exitKeyPointMode clears the record.
     */
    public void confirmKeyPointEdit() {
        if (isEditIdle()) {
            if (adjustTipBar.isShown()) {
                adjustTipBar.hide();
            }
            faceView.resetPointCallback();
            if (keyPointMode) {
                Point[] detectPoints = null;
                if (keyPointRecord != null) {
                    detectPoints = keyPointRecord.getFirstRecord();
                    if (detectPoints != null) {
                        faceView.setDecetePoint(detectPoints);
                    }
                }
                exitKeyPointMode();
                if (detectPoints != null) {
                    setKeyPoint(detectPoints);
                    applyEngineStyle(templateInfo, originalBitmap, style, true);
                }
            }
        }
    }

    /**
     * Only sets the flag and starts the title and bottom fade-outs; the bar and point setup
     * happens in startKeyPointAdjust.
     */
    final void enterKeyPointMode() {
        if (isEditIdle()) {
            if (!isBusy) {
                keyPointMode = true;
                titleBar.startAnimation(titleFadeOutAnim);
                bottomLayout.startAnimation(bottomFadeOutAnim);
            }
        }
    }

    /**
     * Loads the 24 points from featurePoints into FaceView, opens the bar on point 0, starts a new
     * record with the starting points, and shows the thumbnail panel open or closed as it was last
     * saved.
     */
    final void startKeyPointAdjust() {
        if (isEditIdle()) {
            if (!isBusy) {
                Point[] detectPoints = getKeyPoint();
                faceView.setDecetePoint(detectPoints);
                canAdjust = false;
                keyPointBar.show();
                contrastButton.setVisibility(View.INVISIBLE);
                faceView.enableMagnifier();
                faceView.selectFeatureRegion(0, true);
                keyPointBar.setSelected(0);
                keyPointRecord = new KeyPointRecord();
                keyPointRecord.addRecord(faceView.getDetectPoint());
                sideSliding.setVisibility(View.VISIBLE);
                sideSliding.setOpened(Config.getInstance().isShowAdjustFaceSample(), false); // Note:
                                                                               // 隐藏缩略图的动画
            }
        }
    }

    /**
     * Saves whether the thumbnail panel was open, so the next adjustment reopens it the same way.
     */
    private void exitKeyPointMode() {
        canAdjust = true;
        keyPointMode = false;
        if (keyPointRecord != null) {
            keyPointRecord.clear();
            keyPointRecord = null;
        }
        keyPointBar.hide();
        workspace.startAnimation(slideDownAnim);
        contrastButton.setVisibility(View.VISIBLE);
        faceView.disableMagnifier();
        sideSliding.setVisibility(View.GONE);
        Config.getInstance().setShowAdjustFaceSample(sideSliding.isOpened());
        faceView.selectFeature(0);
    }

    /**
     * Point n in KEY_POINT_INDICES reads featurePoints[2n] and [2n+1]; for example, index 3 reads
     * elements 6 and 7.
     */
    private Point[] getKeyPoint() {
        Point[] points = new Point[KEY_POINT_INDICES.length];
        for (int i = 0; i < KEY_POINT_INDICES.length; i++) {
            points[i] = new Point(featurePoints[KEY_POINT_INDICES[i] * 2],
                    featurePoints[KEY_POINT_INDICES[i] * 2 + 1]);
        }
        return points;
    }

    /**
     * Inverse of getKeyPoint; points must hold at least 24 entries, in the same order.
     */
    private void setKeyPoint(Point[] points) {
        for (int i = 0; i < KEY_POINT_INDICES.length; i++) {
            featurePoints[KEY_POINT_INDICES[i] * 2] = points[i].x;
            featurePoints[KEY_POINT_INDICES[i] * 2 + 1] = points[i].y;
        }
    }

    @Override
    public void onPanelOpened(SideSliding panel) {
    }

    @Override
    public void onPanelClosed(SideSliding panel) {
    }

    @Override
    public void onPointSelected(int index) {
        // The selection is mirrored in the thumbnail only during key-point mode.
        if (keyPointMode) {
            thumbFaceView.selectPoint(index);
        }
    }

    /**
     * Each change is added to the record, written into featurePoints, pushed to the engine and
     * reapplied synchronously starting from originalBitmap.
     */
    @Override
    public void onPointsDetected(Point[] detectPoint) {
        if (keyPointMode) {
            if (adjustTipBar.isShown()) {
                adjustTipBar.hide();
            }
            keyPointRecord.addRecord(detectPoint);
            setKeyPoint(detectPoint);
            Engine.getInstance().setFeaturePoints(featurePoints);
            applyEngineStyle(templateInfo, originalBitmap, style, true);
        }
    }

    @Override
    public void onPointReleased() {
        // Clears the thumbnail highlight whether or not key-point mode is on.
        thumbFaceView.clearSelection();
    }

    @Override
    public void onPointPressed() {
    }
}
