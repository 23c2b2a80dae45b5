/*
 * Hosts a photo editor that shows one picture in FaceView and applies four kinds of edit to it:
 * filter, words, mosaic and frame, tracked by bottomMode 1 to 4. The picture comes either from the
 * application's temp cache or from a file path in the intent. originalBitmap is kept for the
 * contrast button, and editedBitmap holds the confirmed result; confirmEdit replaces editedBitmap
 * with the outcome of the active mode, while cancelEdit keeps it. Word and frame template lists
 * are fetched either through RPCClient, with answers arriving in onRequestResult, or through asset
 * loader threads, depending on Config flags. UI updates from those answers are posted to
 * uiHandler. Under low memory the two bitmaps are written to cache files on pause and read back on
 * resume.
 */
package com.velbevik.show;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.opengl.GLRootView;
import com.velbevik.show.opengl.GLView;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.FrameViewItemData;
import com.velbevik.show.server.data.GetFrameTemplatesParam;
import com.velbevik.show.server.data.GetFrameTemplatesRes;
import com.velbevik.show.server.data.GetWordListInfo;
import com.velbevik.show.server.data.GetWordTemplatesParam;
import com.velbevik.show.server.data.GetWordTemplatesRes;
import com.velbevik.show.server.data.WordTemplateItemInfo;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.ComplexGestureDetector;
import com.velbevik.show.view.FaceView;
import com.velbevik.show.view.FrameViewLayout;
import com.velbevik.show.view.ScrollBar;
import com.velbevik.show.widget.LandscapeBottomBar;
import com.velbevik.show.widget.LandscapeWordGLView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class LandscapeActivity extends BaseActivity implements RPCClient.OnRequestListener,
        FaceView.OnMosaicDownListener, FaceView.OnPointSelectListener {
    /**
     * Result codes from a template picker. onActivityResult loads a word template for request 297
     * when the result is 1, and a frame template for request 311 when it is 2, reading template_id
     * from the data in both cases.
     */
    public static final int WORD_RESULT_CODE = 1;
    public static final int FRAME_RESULT_CODE = 2;

    // 当前使用哪个版本
    boolean isThirdParty = false;

    /**
     * Taken from the filename extra and used only when the temp cache holds no picture. In that
     * case ImageLoader loads it behind a progress dialog.
     */
    private String fileName;

    // 本地动画
    Animation bottomFadeOutFilters, bottomFadeOutMosaic, bottomFadeIn;
    /**
     * Several fade-outs share one animation resource but carry different end listeners, set in
     * initAnimations, so starting one of them also picks what happens after the bottom layout
     * fades.
     */
    Animation bottomFadeOutFrames, bottomFadeOutWords;
    Animation slideUpAnimation, slideDownAnimation;
    Animation titleFadeOut, titleFadeIn;

    // UI线程Handler
    Handler uiHandler = new LandscapeHandler(this);

    ImageLoader imageLoader;
    /**
     * Created only when a picture loads from a file path. onDestroy dismisses it, and any
     * exception from dismiss is caught and printed.
     */
    Dialog progressDialog;
    long lastClickTime = 0L;

    LinearLayout bottomLayout;
    private RelativeLayout wordsButton, framesButton;
    private RelativeLayout filtersButton, mosaicButton;
    RelativeLayout titleBar, textLayout;
    FrameLayout workspace;
    FaceView faceView;
    FrameViewLayout frameLayout;
    ScrollBar scrollBar;
    View contrastButton, wordLoadingView;
    private View layoutBackTo;

    LandscapeBottomBar bottomBar;
    ComplexGestureDetector gestureDetector;

    private TextView textCancel, textConfirm;
    private ImageView textClear;
    EditText textEdit;

    /**
     * Read from the action_type extra in initTitleBar. The values 2, 3 and 8 show the back-to link
     * with matching text and icon, and any other value hides it.
     */
    int actionType = 0;

    // 本地模板的数据
    List<GetWordListInfo> wordList;
    /**
     * Set from a msgId 214 response whose code is 1, after which a SetRecommendFrameRunnable is
     * posted to uiHandler.
     */
    List<GetWordListInfo> frameList;

    /**
     * Set only when onPause has written the bitmaps to files under low memory, so onResume reloads
     * them only after such a write.
     */
    private boolean bitmapsSaved = false;

    // 图片
    Bitmap originalBitmap = null;
    /**
     * Starts as a mutable ARGB_8888 copy of originalBitmap. confirmEdit replaces it with the
     * filter, mosaic or frame result.
     */
    Bitmap editedBitmap = null;
    /**
     * filterBitmap is the filter layer. filteredBitmap is that layer blended over editedBitmap at
     * the current strength; it is shown during filtering and becomes editedBitmap on confirm.
     */
    Bitmap filterBitmap = null;
    Bitmap filteredBitmap = null;

    // 自动保存
    private boolean autoSaveEnabled = true;

    long lastTime = 0L;

    /**
     * True while the word overlay is up. confirmEdit commits words in mode 2 only when this is
     * set, and both hiding and cancelling clear it.
     */
    boolean wordGlShown;
    // 当前是否可以操作触屏事件
    boolean touchEnabled = true;
    // 是否显示特定编辑模式
    int editType = -1;

    // 是否使用对比按钮
    private boolean contrastPressed = false;

    /**
     * Each flag is set when that edit is confirmed and is read by reportSaveEvents. No code here
     * sets the flags back to false, so every later save reports them again.
     */
    private boolean filterUsed = false;
    private boolean mosaicUsed = false;
    private boolean wordsUsed = false;
    private boolean frameUsed = false;

    // navigation状态变量
    // 0: 什么也没做
    // 1: 滤镜
    // 2: 文字
    // 3: 马赛克
    // 4: 相框
    int bottomMode = 0;

    // 水印字体数据
    String[] wordPaths = {
            "word/topic100006/", "word/topic100004/",
            "word/topic100008/","word/topic100001/"};
    /**
     * Parallel to wordPaths and the two thumb URL arrays: index i names the same built-in template
     * in each, as with topic100006 and 100006. All four arrays must keep the same length and
     * order.
     */
    int[] wordTemplateIds = {
            100006, 100004, 100008, 100001
    };

    String[] wordThumbUrls = {
            "http://images.app.example/template/text/100006/thumb.png",
            "http://images.app.example/template/text/100004/thumb.png",
            "http://images.app.example/template/text/100008/thumb.png",
            "http://images.app.example/template/text/100001/thumb.png"
    };

    String[] wordBigThumbUrls = {
            "http://images.app.example/template/text/100006/big_thumb.jpg",
            "http://images.app.example/template/text/100004/big_thumb.jpg",
            "http://images.app.example/template/text/100008/big_thumb.jpg",
            "http://images.app.example/template/text/100001/big_thumb.jpg"
    };

    // 水印
    WordTemplateItemInfo wordTemplate;
    /**
     * GL surface whose content pane holds wordGlView. updateGlLayout sizes it to the picture's
     * rectangle on screen.
     */
    GLRootView glRootView;
    LandscapeWordGLView wordGlView;

    // OpenGL
    private final GLView contentPane = new ContentPaneListener(this);

    // 相框
    String[] framePaths = {
            "frame/template06/", "frame/template13/",
            "frame/template14/"
    };

    /**
     * Paired by index with framePaths, so template06 goes with 100006, template13 with 100013 and
     * template14 with 100014.
     */
    int[] frameTemplateIds = {
            100006, 100013, 100014
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landscape_activity);
        // Starts the word template fetch before the intent is read, because the request does not
        // use fileName or editType.
        getLocalTemplateData();

        Intent intent = getIntent();
        if (null != intent) {
            // 增加编辑模式
            fileName = intent.getStringExtra("filename");
            // editType must be known before initViews. That method hides the bottom bar for modes
            // 2, 3 and 6, and it loads the picture, whose mosaic setup in refreshMosaic checks for
            // mode 3.
            editType = getIntent().getIntExtra("edit_type", -1);
        }
        getLocalFrameTemplateData();
        initViews();
        initAnimations();
        // Runs after initViews, but updateGlLayout also checks glRootView and wordGlView for null,
        // so calls made before this point return safely.
        initGlView();

        // 检测手势，与人脸照片编辑的一样
        FaceGestureDetector adapter = new FaceGestureDetector(this, faceView);
        // Built after initViews because it needs faceView. Later calls switch the same detector
        // into and out of mosaic handling.
        gestureDetector = new ComplexGestureDetector(this, adapter);

        // Single-edit modes: 2 is words, with touch off and a refresh posted after 500 ms, 3 is
        // mosaic and 6 is filters. Each one fades out the title and bottom bars.
        if (editType == 2) {
            touchEnabled = false;
            faceView.setBitmapAndLayout(editedBitmap);
            titleBar.startAnimation(titleFadeOut);
            bottomLayout.startAnimation(bottomFadeOutWords);
            contrastButton.setVisibility(View.GONE);
            uiHandler.postDelayed(new RefreshRunnable(this), 500L);
        } else if (editType == 3) {
            bottomBar.resetMosaic();
            titleBar.startAnimation(titleFadeOut);
            bottomLayout.startAnimation(bottomFadeOutMosaic);
            // Mosaic mode switches the gesture detector into mosaic handling at once, instead of
            // waiting for a choice on the bottom bar.
            gestureDetector.setIsMosaic(true);
        } else if (editType == 6) {
            titleBar.startAnimation(titleFadeOut);
            bottomLayout.startAnimation(bottomFadeOutFrames);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, but restores nothing unless a low-memory
        // pause set bitmapsSaved.
        restoreBitmapsFromFile();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != wordGlView) {
            // Word textures are released on every pause regardless of memory state; only the
            // bitmap write depends on Common.lowMemory.
            wordGlView.releaseTexture();
        }
        saveBitmapsToFile();
    }

    @Override
    public void finish() {
        super.finish();
        // Only single-edit launches replace the exit transition. A normal editor finish leaves the
        // transition alone.
        if (editType != -1) {
            // 取消渐变动画
            overridePendingTransition(-1, -1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != faceView) {
            // faceView is nulled after its handler stops. The save and restore methods and
            // updateGlLayout check for null, so they skip it from then on.
            faceView.stopHandler();
            faceView = null;
        }
        if (null != frameLayout) {
            frameLayout.release();
        }
        if (null != progressDialog) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }


    }

    @Override
    public void onBackPressed() {
        // If the text input panel is showing, back only closes it, and a second press goes through
        // the normal back handling.
        if (textLayout != null && textLayout.getVisibility() == View.VISIBLE) {
            hideTextInput();
            return;
        }
        super.onBackPressed();
    }

    // 触屏事件分发
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Masking strips the pointer index bits. Extra fingers report ACTION_POINTER_DOWN or
        // ACTION_POINTER_UP, which match no case here and go straight to the gesture detector.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are in screen space, the same space as getLocationOnScreen, so
                // both hit tests below compare like with like.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                if (contrastButton.getVisibility() == View.VISIBLE) {
                    int[] loc = new int[2];
                    contrastButton.getLocationOnScreen(loc);
                    int width = contrastButton.getWidth();
                    int height = contrastButton.getHeight();
                    // Bounds are strict: a 60×60 button placed at (40, 900) takes x from 41 to 99
                    // and y from 901 to 959, so a touch on the edge pixel misses.
                    if (x > loc[0] && x < width + loc[0] && y > loc[1]
                            && y < loc[1] + height) {
                        // While the contrast button is held, the original picture is shown and
                        // gestures are suppressed until UP or CANCEL restores the edited view.
                        showOriginalBitmap();
                        contrastPressed = true;
                    }
                }

                int[] loc = new int[2];
                workspace.getLocationOnScreen(loc);
                int width = workspace.getWidth();
                int height = workspace.getHeight();
                // Any down event inside the workspace leaves the bottom bar's edit mode. The event
                // still goes on to the gesture detector below.
                if (x > loc[0] && x < width + loc[0] && y > loc[1]
                        && y < loc[1] + height) {
                    if (bottomBar.getIsEditMode()) {
                        bottomBar.setEditMode(false);
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Restoring on CANCEL as well as UP keeps the original picture from staying on
                // screen when the gesture ends without an UP.
                if (contrastPressed) {
                    restoreEditedBitmap();
                    contrastPressed = false;
                }
                break;
        }
        // Gestures are skipped while comparing and while touchEnabled is off, as in word mode at
        // launch. An IllegalArgumentException from the detector is caught and only printed.
        if (!contrastPressed && touchEnabled) {
            try {
                gestureDetector.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // The event is always consumed, even when the detector is skipped.
        return true;
    }

    private void showOriginalBitmap() {
        // Mosaic drawing is switched off so the comparison shows the plain original.
        faceView.setIsNeedMosaic(false);
        faceView.setBitmapAndLayout(originalBitmap);
        contrastButton.setSelected(true);
    }

    private void restoreEditedBitmap() {
        // Mosaic display comes back only in mode 3. A filter preview, if present, is shown in
        // preference to editedBitmap, so the user returns to the view they left.
        if (bottomMode == 3) {
            faceView.setIsNeedMosaic(true);
        }
        if(null != filteredBitmap) {
            faceView.setFaceBitmap(filteredBitmap);
        }else {
            faceView.setBitmapAndLayout(editedBitmap);
        }

        contrastButton.setSelected(false);
    }


/////////////////////关于模板的控制代码
    // 加载底部模板
    private void getLocalTemplateData() {
        // The flag chooses the source. When it is set, recommended word templates are requested
        // from the server; otherwise LoadAssetWordsThread is started.
        boolean isLoadAsset = Config.getInstance().getIsLoadAssetsWord();

        if (isLoadAsset) {
            getRecommendWordTemplate();
        } else {
            LoadAssetWordsThread loadAssetWordsThread = new LoadAssetWordsThread(
                    this);
            loadAssetWordsThread.start();
        }
    }

    // 获取推荐的水印模板
    final void getRecommendWordTemplate() {
        GetWordTemplatesParam request = new GetWordTemplatesParam(this);
        request.setTypeid(0);
        request.setIspromotion(1);

        // onRequestResult treats msgId 213 as this answer and casts it to GetWordTemplatesRes.
        RPCClient.getInstance().getWordTemplates(request, this);
    }

    // 读取水印模板
    final WordTemplateItemInfo loadWordTemplate(String path, boolean assets) {
        // path must end in a separator, for example "word/topic100006/" gives
        // "word/topic100006/template.json". Assets supply template.json, icon.png and image.png,
        // while other sources use tpic.txt and tpic.png. An IOException or a null JSON string
        // yields null.
        WordTemplateItemInfo wordTemplate = null;
        try {
            String json;
            if (assets) {
                json = FileUtils.readStream(getAssets().open(path + "template.json"));
            } else {
                json = FileUtils.readFile(path + "tpic.txt");
            }

            if (json != null) {
                wordTemplate = new Gson().fromJson(json,
                        WordTemplateItemInfo.class);
                if (assets) {
                    wordTemplate.setIcon(path + "icon.png");
                    wordTemplate.setImage(path + "image.png");
                } else {
                    wordTemplate.setImage(path + "tpic.png");
                }
            }

        } catch (IOException e) {
            wordTemplate = null;
        }
        return wordTemplate;
    }

    /**
     * The mosaic layers are set up for the loaded picture only in single mosaic mode.
     */
    final void refreshMosaic() {
        if (editType == 3) {
            faceView.initMosaic();
        }
    }

    private void initViews() {
        // The title bar and frame layout are bound first because loadCachedBitmap, further down,
        // hands the picture to frameLayout.
        initTitleBar();
        initFrameLayout();

        workspace = (FrameLayout) findViewById(R.id.workspace);
        faceView = (FaceView) findViewById(R.id.faceview);
        faceView.setOnPointSelectListener(this);
        faceView.setOnMosaicDownListener(this);
        contrastButton = findViewById(R.id.btn_contrast);
        scrollBar = (ScrollBar) findViewById(R.id.scroll_bar);
        scrollBar.setOnSeekListener(new LandscapeSeekListener(this));
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);

        // Single-edit launches hide the bottom navigation, and onCreate drives those modes
        // instead.
        if (editType == 6
                || editType == 3
                || editType == 2) {
            bottomLayout.setVisibility(LinearLayout.GONE);
        }

        filtersButton = (RelativeLayout) findViewById(R.id.filters);
        filtersButton.setOnClickListener(new LandscapeAnimateClickListener(this));
        mosaicButton = (RelativeLayout) findViewById(R.id.mosaic);
        mosaicButton.setOnClickListener(new LandscapeMosaicClickListener(this));
        wordsButton = (RelativeLayout) findViewById(R.id.words);
        wordsButton.setOnClickListener(new LandscapeHideClickListener(this));
        framesButton = (RelativeLayout) findViewById(R.id.frames);
        framesButton.setOnClickListener(new FramesClickListener(this));

        if (null == bottomBar) {
            bottomBar = (LandscapeBottomBar) findViewById(R.id.landscape_bottom_bar);
            bottomBar.setOnClickFeatureListener(new FeatureClickListener(this));
        }

        // Needs faceView and frameLayout to be bound already. It does not use the text input views
        // bound after it.
        loadCachedBitmap();
        // 输入文本控件
        textLayout = (RelativeLayout) findViewById(R.id.text_layout);
        textCancel = (TextView) findViewById(R.id.text_cancel);
        textConfirm = (TextView) findViewById(R.id.text_confirm);
        textClear = (ImageView) findViewById(R.id.text_clear);
        textEdit = (EditText) findViewById(R.id.text_edit);
        textCancel.setOnClickListener(new HideKeyboardClickListener(this));
        textConfirm.setOnClickListener(new SearchClickListener(this));
        textClear.setOnClickListener(new ClearTextClickListener(this));

    }

    // 后台加载点击之后的水印模板
    final void loadWordInBackground(String path, boolean assets) {
        // Each call starts a new thread with the path and asset flag that onActivityResult got
        // from MKDataHelper.
        FaceDetectTask runnable = new FaceDetectTask(this, path, assets);
        new Thread(runnable).start();
    }


    final void hideWordGlView() {
        // The overlay leaves edit mode and is reset before it is hidden. Clearing wordGlShown
        // stops confirmEdit from committing words.
        wordGlView.enterEditMode(false);
        wordGlView.resetState();
        glRootView.setVisibility(View.GONE);
        wordGlShown = false;
    }

    final void hideFrameLayout() {
        // Undoes a frame preview: borders and contents are cleared, and the plain picture and the
        // contrast button are shown again.
        frameLayout.hideBorders();
        frameLayout.clear();
        contrastButton.setVisibility(View.VISIBLE);
        faceView.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);
    }

    // 初始化FrameLayout架子
    private void initFrameLayout() {
        frameLayout = (FrameViewLayout) findViewById(R.id.frame_layout);
        frameLayout.setListener(new FrameTextEditListener(this));
    }

    private void getLocalFrameTemplateData() {

        // Same choice as for words: with the flag set, frames are requested from the server and
        // answered as msgId 214; otherwise AssetLoaderThread is started.
        boolean isLoadAssets = Config.getInstance().getIsLoadAssetsFrame();
        if (isLoadAssets) {

            getRecommmendFrameTemplate();
        } else {

            AssetLoaderThread thread = new AssetLoaderThread(this);
            thread.start();
        }
    }

    // 获取推荐的相框模板
    final void getRecommmendFrameTemplate() {

        GetFrameTemplatesParam request = new GetFrameTemplatesParam(this);
        request.setTypeid(0);
        request.setIspromotion(1);

        RPCClient.getInstance().getFrameTemplates(request, this);
    }

    // 后台加载点击之后的相框模板
    final void loadFrameInBackground(String path, boolean assets) {
        FrameViewLoadTask runnable = new FrameViewLoadTask(this, path, assets);
        new Thread(runnable).start();
    }

    // 加载选中的框架
    final FrameViewItemData loadFrameTemplate(String path, boolean assets) {
        // Both sources read template.json and img.png under path, and only asset templates also
        // get icon.jpg. Any IOException, a missing asset included, yields null.
        FrameViewItemData frameTemplate = null;
        try {
            String json;
            if (assets) {
                json = FileUtils.readStream(getAssets().open(
                        path + "template.json"));
            } else {
                json = FileUtils.readFile(path + "template.json");
            }
            if (null != json) {
                frameTemplate = new Gson().fromJson(json,
                        FrameViewItemData.class);
                if (assets) {
                    frameTemplate.setIcon(path + "icon.jpg");
                    frameTemplate.setImagePath(path + "img.png");
                } else {
                    frameTemplate.setImagePath(path + "img.png");
                }
            }
        } catch (IOException e) {
            frameTemplate = null;
        }
        return frameTemplate;
    }

    /**
     * 改变滤镜的调整强度
     *
     * @param value 0 - 100
     */
    final void applyFilterAlpha(int value) {
        Paint paint = new Paint();
        // The strength from 0 to 100 becomes an alpha from 0 to 255: 50 gives (int)(0.5 × 255) =
        // 127, 100 gives 255, and 0 gives 0, which leaves only editedBitmap visible.
        paint.setAlpha((int) (value / 100f * 255));
        // editedBitmap is drawn underneath with no paint and filterBitmap on top with this alpha.
        // If filterBitmap is null, mergeBitmaps returns editedBitmap itself, so filteredBitmap
        // then points at the same object.
        Bitmap bitmap = mergeBitmaps(editedBitmap, filterBitmap, null, paint);
        if (null != bitmap) {
            faceView.setFaceBitmap(bitmap);
            filteredBitmap = bitmap;
        }
    }

    private void initTitleBar() {
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        TextView backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new BackPressClickListener(this));
        TextView saveShareText = (TextView) findViewById(R.id.save_share);
        saveShareText.setOnClickListener(new ModeClickListener(this));
        layoutBackTo = findViewById(R.id.layout_back_to);
        TextView backToText = (TextView) findViewById(R.id.back_to);
        ImageView backToIcon = (ImageView) findViewById(R.id.back_to_icon);
        if (getIntent() != null) {
            // Falls back to 0 when the extra is absent, which hides the back-to link.
            actionType = getIntent().getIntExtra(
                    "action_type", 0);
            switch (actionType) {
                case 2:
                    backToText.setText(R.string.back_to_beauty);
                    backToIcon.setImageResource(R.drawable.back_to_beauty);
                    layoutBackTo.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    backToText.setText(R.string.back_to_makeup);
                    backToIcon.setImageResource(R.drawable.back_to_makeup);
                    layoutBackTo.setVisibility(View.VISIBLE);
                    break;

                case 8:
                    backToText.setText(R.string.back_to_hair);
                    backToIcon.setImageResource(R.drawable.back_to_hair);
                    layoutBackTo.setVisibility(View.VISIBLE);
                    break;

                default:
                    layoutBackTo.setVisibility(View.GONE);
            }
        } else {
            layoutBackTo.setVisibility(View.GONE);
        }

        layoutBackTo.setOnClickListener(new SaveClickListener2(this));

        if (isThirdParty) {
            saveShareText.setText(R.string.save);
        }
    }

    private void initGlView() {
        glRootView = (GLRootView) findViewById(R.id.gl_root_view);

        // wordGlView is added to contentPane even when glRootView is missing from the layout. The
        // pane is attached only when the view exists.
        wordGlView = new LandscapeWordGLView(this);
        wordGlView.setListener(new WordTextEditListener(this));
        contentPane.addComponent(wordGlView);

        if (null != glRootView) {
            glRootView.setContentPane(contentPane);
        }
    }

    // 重新设置GLView的位置
    final void updateGlLayout() {
        // Returns early until the picture, the GL view and FaceView all exist.
        if ((null == editedBitmap)
                || (null == glRootView)
                || (null == faceView)) {
            return;
        }
        RectF rect = faceView.getFaceRect();
        if (null != rect) {
            // Float edges are truncated, so a width of 800.7 becomes 800. The GL view is centred
            // at the picture's on-screen size, and wordGlView gets both that size and the bitmap's
            // pixel size: a 4000×3000 picture shown at 800×600 means one screen pixel spans 5
            // bitmap pixels.
            int width = (int) (rect.right - rect.left);
            int height = (int) (rect.bottom - rect.top);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    width, height);
            params.gravity = Gravity.CENTER;
            glRootView.setLayoutParams(params);

            if (null != wordGlView) {
                wordGlView.setTextArea(width, height, editedBitmap.getWidth(),
                        editedBitmap.getHeight());
            }
        }
    }

    final Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2, Paint paint1,
                                Paint paint2) {

        // If one input is null, the other is returned as is, and two nulls give null. With both
        // present, a new ARGB_8888 bitmap of bitmap2's size is made, bitmap1 is stretched to that
        // size, and bitmap2 is drawn over it, each with its own paint.
        Bitmap resultBitmap = null;
        if ((null == bitmap1) && (null == bitmap2)) {
        } else if ((null == bitmap1) && (null != bitmap2)) {
            resultBitmap = bitmap2;
        } else if ((null != bitmap1) && (null == bitmap2)) {
            resultBitmap = bitmap1;
        } else {
            int width = bitmap2.getWidth();
            int height = bitmap2.getHeight();
            resultBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            Rect rectBitmap = new Rect(0, 0, width, height);
            canvas.drawBitmap(bitmap1, null, rectBitmap, paint1);
            canvas.drawBitmap(bitmap2, null, rectBitmap, paint2);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }

        return resultBitmap;
    }

    final void showTextInput(String content) {

        textLayout.setVisibility(View.VISIBLE);
        textEdit.setText(content);
        textEdit.requestFocus();
        textEdit.setFocusable(true);
        // The caret goes to the end of the preset text before the keyboard is requested.
        textEdit.setSelection(textEdit.getText().length());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textEdit, 0);
    }

    final void hideTextInput() {
        textLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through textEdit's window token, so textEdit must still be
        // attached to a window.
        imm.hideSoftInputFromWindow(textEdit.getWindowToken(), 0);
    }

    final void setWordLoading(boolean loading) {
        // The overlay is inflated and added to the workspace only on the first call, and later
        // calls just toggle its visibility. Its cancel button gets a HideViewClickListener.
        if (null == wordLoadingView) {

            wordLoadingView = View.inflate(LandscapeActivity.this,
                    R.layout.puzzle_loading, null);
            wordLoadingView.findViewById(R.id.puzzle_template_loading_text)
                    .setVisibility(View.VISIBLE);
            TextView cancel = (TextView) wordLoadingView
                    .findViewById(R.id.btn_puzzle_cancle);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new HideViewClickListener(this));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            workspace.addView(wordLoadingView, params);
        }

        if (loading) {
            wordLoadingView.setVisibility(View.VISIBLE);
        } else {
            wordLoadingView.setVisibility(View.GONE);
        }
    }

    // 判断是否加载缓存
    private void loadCachedBitmap() {
        // The cache slot is cleared straight after reading, so the picture is taken only once.
        // shareImage, finishWithResult and confirmEdit use the same slot to pass results on.
        Bitmap cached = ((MyApplication) getApplication()).getTempCache();
        ((MyApplication) getApplication()).setTempCache(null);
        if (null != cached) {
            originalBitmap = cached;
            faceView.setFaceBitmap(cached);
            // The mutable copy is what the edits build on, which keeps originalBitmap apart for
            // the contrast button.
            editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            frameLayout.setBitmap(editedBitmap);
            refreshMosaic();

        } else {
            // 如果使用图片路径加载
            if (null != fileName && fileName.length() > 0) {
                progressDialog = ProgressDialog.show(this, null,
                        getResources().getString(R.string.loading), true,
                        true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(new CancelDialogListener(
                        this));
                ImageLoadListener listener = new ImageLoadListener(this);
                imageLoader = new ImageLoader(this);
                imageLoader.loadImage(fileName, listener);
            }

        }
    }

    final void shareImage() {
        // Nothing happens if the temp cache refuses the bitmap. Otherwise events are reported and
        // ShareActivity starts for request 262 with the third-party and auto-save flags.
        if (((MyApplication) getApplication()).setTempCache(editedBitmap)) {
            // 统计各个功能的使用情况
            reportSaveEvents();
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("mk_is_third_party", isThirdParty);
            intent.putExtra("need_auto_save", autoSaveEnabled);
            startActivityForResult(intent, 262);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    // 第三方调用时直接返回编辑结果
    final void finishWithResult() {
        // The picture goes back through the temp cache, as the single-edit results do.
        if (((MyApplication) getApplication()).setTempCache(editedBitmap)) {
            reportSaveEvents();
            // No data is attached, so the caller reads the picture from the temp cache.
            setResult(RESULT_OK);
            finish();
        }
    }

    // 统计保存时使用过的功能
    private void reportSaveEvents() {
        // Each feature sends at most one event per save, however many times it was confirmed.
        if (filterUsed) {
            MobclickAgent.onEvent(this, "landscape_savephoto_filter");
        }
        if (mosaicUsed) {
            MobclickAgent.onEvent(this, "landscape_savephoto_mosaic");
        }
        if (wordsUsed) {
            MobclickAgent.onEvent(this, "landscape_savephoto_words");
        }
        if (frameUsed) {
            MobclickAgent.onEvent(this, "landscape_savephoto_frame");
        }
    }

    final void releaseResources() {

    }

    // 初始化动画
    private void initAnimations() {
        // Sizes are given in dp and converted to pixels: at density 2.0, 50 dp becomes 100 px, so
        // the workspace slides by 100 px.
        int slideHeight = PxDpTransformer.dpToPx(this, 50.0F);
        int bottomMargin = PxDpTransformer.dpToPx(this,
                62.0F);
        int puzzleBottomMargin = PxDpTransformer.dpToPx(this,
                112.0F);

        // Fill-after keeps the workspace where the slide leaves it. The end listeners receive the
        // margins already converted to px.
        slideUpAnimation = new TranslateAnimation(0, 0, 0, -slideHeight);
        slideUpAnimation.setDuration(350);
        slideUpAnimation.setFillAfter(true);
        slideUpAnimation
                .setAnimationListener(new SlideUpAnimEndListener(this,
                        puzzleBottomMargin));

        slideDownAnimation = new TranslateAnimation(0, 0, 0, slideHeight);
        slideDownAnimation.setDuration(350);
        slideDownAnimation.setFillAfter(true);
        slideDownAnimation.setAnimationListener(new SlideDownAnimEndListener(
                this, slideHeight, bottomMargin));

        titleFadeOut = AnimationUtils.loadAnimation(this,
                R.anim.landscape_title_fade_out);
        titleFadeIn = AnimationUtils.loadAnimation(this,
                R.anim.landscape_title_fade_in);

        bottomFadeIn = AnimationUtils.loadAnimation(this,
                R.anim.landscape_bottom_fade_in);

        bottomFadeOutFrames = AnimationUtils.loadAnimation(this,
                R.anim.landscape_bottom_fade_out);
        bottomFadeOutFrames.setAnimationListener(new AnimEndFeatureListener(
                this));

        bottomFadeOutWords = AnimationUtils.loadAnimation(this,
                R.anim.landscape_bottom_fade_out);
        bottomFadeOutWords.setAnimationListener(new AnimEndWordsListener(this));

        bottomFadeOutMosaic = AnimationUtils.loadAnimation(this,
                R.anim.landscape_bottom_fade_out);
        bottomFadeOutMosaic.setAnimationListener(new BottomFadeOutMosaicListener(this));

        // Pairings as set here: filters take AnimEndFramesListener, frames take
        // AnimEndFeatureListener, words take AnimEndWordsListener and mosaic takes
        // BottomFadeOutMosaicListener.
        bottomFadeOutFilters = AnimationUtils.loadAnimation(this,
                R.anim.landscape_bottom_fade_out);
        bottomFadeOutFilters
                .setAnimationListener(new AnimEndFramesListener(this));

    }

    final void showBottomBarMode(String title, int mode) {
        // Ignored while the bar is animating, and bottomMode changes only when the bar is actually
        // shown, so mode and bar stay in step.
        if (null != bottomBar && !bottomBar.isBarAnimating()) {
            bottomMode = mode;
            bottomBar.showBar();
            bottomBar.setMode(mode);
            bottomBar.setTitle(title);
        }
    }

    public boolean isBottomBarShowing() {
        return bottomBar.isBarShown();
    }

    // 确认编辑之后的结果
    final void confirmEdit() {
        // Does nothing unless the bottom bar is shown.
        if (!isBottomBarShowing()) {
            return;
        }
        // Once any edit is confirmed, the back-to link stays hidden, because only initTitleBar
        // makes it visible.
        layoutBackTo.setVisibility(View.GONE);
        touchEnabled = true;

        // 装饰编辑模式
        if (bottomMode == 2 && wordGlView != null
                && wordGlShown) {
            wordsUsed = true;
            wordGlView.enterEditMode(true);
            bottomMode = 0;
            wordGlShown = false;
        } else if (bottomMode == 1) {
            filterUsed = true;
            // The blended preview becomes the picture. With no preview, editedBitmap stays as it
            // was. bottomMode is left unchanged for filter and mosaic.
            if (null != filteredBitmap) {
                editedBitmap = filteredBitmap;
                filterBitmap = null;
                filteredBitmap = null;
            }
            faceView.setFaceBitmap(editedBitmap);
            scrollBar.reset();
        } else if (bottomMode == 3) {
            mosaicUsed = true;
            // The mosaic is baked in by snapshotting FaceView at the bitmap's own pixel size, for
            // example 4000×3000, not at screen size.
            editedBitmap = faceView.createSnapshot(editedBitmap.getWidth(), editedBitmap.getHeight());
            faceView.setFaceBitmap(editedBitmap);
            gestureDetector.setIsMosaic(false);
            faceView.releaseMosaic();
        } else if (bottomMode == 4) {
            frameUsed = true;
            contrastButton.setVisibility(View.VISIBLE);
            frameLayout.hideBorders();
            // If the frame capture returns null, the previous editedBitmap is kept and shown.
            Bitmap shapeBitmap = frameLayout.captureBitmap();
            if (null != shapeBitmap) {
                editedBitmap = shapeBitmap;
            }
            faceView.setBitmapAndLayout(editedBitmap);
            faceView.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            bottomMode = 0;
        }
        // 单独编辑模式下保存结果并返回
        if (editType == 6
                || editType == 3) {
            // If the temp cache refuses the bitmap, the activity stays open without a result.
            if (((MyApplication) getApplication()).setTempCache(editedBitmap)) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // While the word GL view is on screen, the bar and workspace stay where they are.
            if (!glRootView.isShown()) {
                bottomBar.hideBar();
                workspace.startAnimation(slideDownAnimation);
            }
            if (editType != 6 && editType != 3 && editType != 2) {
                contrastButton.setVisibility(View.VISIBLE);
            }
        }
    }

    // 取消编辑
    final void cancelEdit() {
        if (!isBottomBarShowing()) {
            return;
        }

        // A single-edit launch has only the one edit, so cancelling closes without a result.
        if (editType == 6
                || editType == 3 || editType == 2) {
            finish();
        } else {
            touchEnabled = true;
            bottomBar.hideBar();
            workspace.startAnimation(slideDownAnimation);
            contrastButton.setVisibility(View.VISIBLE);

            if (bottomMode == 2 && null != glRootView) {
                glRootView.setVisibility(View.GONE);
                if (null != wordGlView) {
                    wordGlShown = false;
                    wordGlView.enterEditMode(false);
                    wordGlView.resetState();
                }
            } else if (bottomMode == 1) {
                // The filter preview is dropped, and the display goes back to editedBitmap.
                faceView.setFaceBitmap(editedBitmap);
                filterBitmap = null;
                filteredBitmap = null;
                scrollBar.reset();
            } else if (bottomMode == 3) {
                faceView.setFaceBitmap(editedBitmap);
                gestureDetector.setIsMosaic(false);
                faceView.releaseMosaic();
            } else if (bottomMode == 4) {
                contrastButton.setVisibility(View.VISIBLE);
                frameLayout.hideBorders();
                faceView.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
            }

            // Unlike confirmEdit, cancelling always resets bottomMode to 0.
            bottomMode = 0;
        }

    }

    // 暂停时把图片写入文件并释放
    private void saveBitmapsToFile() {
        // Only under low memory: FaceView lets go of its bitmap first, then each bitmap is written
        // over its old cache file and recycled.
        if (Common.lowMemory) {
            bitmapsSaved = true;
            if (null != faceView) {
                faceView.setFaceBitmap(null);
            }
            if (null != originalBitmap) {
                new File(Common.ORIGINAL_BITMAP_CACHE_PATH).delete();
                FileUtils.saveBitmap(Common.ORIGINAL_BITMAP_CACHE_PATH, originalBitmap);
                originalBitmap.recycle();
                // Nulling the field after recycling is what tells restoreBitmapsFromFile to reload
                // it.
                originalBitmap = null;
            }
            if (null != editedBitmap) {
                new File(Common.EDITED_BITMAP_CACHE_PATH).delete();
                FileUtils.saveBitmap(Common.EDITED_BITMAP_CACHE_PATH, editedBitmap);
                editedBitmap.recycle();
                editedBitmap = null;
            }
        }
    }

    // 恢复时从文件重新读取图片
    private void restoreBitmapsFromFile() {
        if (Common.lowMemory && bitmapsSaved) {
            // The flag is cleared first, so one save leads to one reload.
            bitmapsSaved = false;
            if (null == originalBitmap) {
                originalBitmap = BitmapUtils.loadBitmap(Common.ORIGINAL_BITMAP_CACHE_PATH);
            }
            if (null == editedBitmap) {
                editedBitmap = BitmapUtils.loadBitmap(Common.EDITED_BITMAP_CACHE_PATH);
            }
            if (null != faceView) {
                faceView.setFaceBitmap(editedBitmap);
            }
        }
    }

    /**
     * FaceView's point callbacks have empty bodies in this editor; the interface requires them.
     */
    @Override
    public void onPointSelected(int selected) {
    }

    @Override
    public void onPointsDetected(Point[] points) {
    }

    @Override
    public void onPointReleased() {
    }

    @Override
    public void onPointPressed() {
    }


    // 模板返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from any screen first leaves the bottom bar's edit mode.
        if (bottomBar.getIsEditMode()) {
            bottomBar.setEditMode(false);
        }
        if (requestCode == 297) {
            if (resultCode == WORD_RESULT_CODE) {
                if (null != data) {
                    // template_id falls back to -1 when missing. MKDataHelper gives the asset flag
                    // and local folder, the template loads in the background and becomes the bar's
                    // applied word.
                    int templateId = data.getIntExtra("template_id", -1);
                    boolean assets = MKDataHelper.isWordTemplateAsset(getContentResolver(), templateId);
                    String path = MKDataHelper.getWordTemplateLocalDir(getContentResolver(), templateId);
                    loadWordInBackground(path, assets);
                    bottomBar.setApplyWordId(templateId);
                    bottomBar.refreshRecommendWords();
                }
            } else if(resultCode == RESULT_OK){

                bottomBar.refreshRecommendWords();
                // When isApplyEnabled is true, handling stops after the refresh. Otherwise the
                // overlay is hidden if the applied word's local folder is no longer found (null).
                boolean isTrivial = bottomBar.isApplyEnabled();
                if (isTrivial) {
                    return;
                }
                int applyWordId = bottomBar.getApplyWordId();
                if (applyWordId != 0) {
                    String wordPath = MKDataHelper.getWordTemplateLocalDir(
                            getContentResolver(), applyWordId);
                    if (wordPath == null) {
                        hideWordGlView();
                    }
                }
            }
        }
        if (requestCode == 311) {
            if (resultCode == FRAME_RESULT_CODE) {
                if (null != data) {
                    int templateId = data.getIntExtra("template_id",
                            -1);
                    // 是否是asset路径
                    boolean assets = MKDataHelper.isFrameTemplateAsset(getContentResolver(), templateId);
                    String path = MKDataHelper.getFrameTemplateLocalDir(getContentResolver(), templateId);
                    loadFrameInBackground(path, assets);
                    bottomBar.setApplyFrameId(templateId);
                    bottomBar.refreshRecommendFrames();
                }
            } else if(resultCode == RESULT_OK) {
                bottomBar.refreshRecommendFrames();

                // Same check for frames: when isApplyEnabled is false and the applied frame's
                // folder is gone, the frame contents are cleared.
                boolean isTrivial = bottomBar.isApplyEnabled();
                if (!isTrivial) {

                    int applyFrameId = bottomBar.getApplyFrameId();
                    if (applyFrameId != 0) {
                        String framePath = MKDataHelper.getFrameTemplateLocalDir(
                                getContentResolver(), applyFrameId);
                        if (framePath == null) {
                            frameLayout.clear();
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onRequestResult(int status, int msgId, int requestId,
                                  Object result) {
        // Lists are stored here, and the view updates are posted to uiHandler to run on the UI
        // thread.
        switch (msgId) {
            case 213: {
                GetWordTemplatesRes res = (GetWordTemplatesRes) result;
                if (null != res) {
                    wordList = res.getList();
                    uiHandler.post(new SetRecommendWordRunnable(this));
                }
            }
            break;
            case 214: {
                GetFrameTemplatesRes res = (GetFrameTemplatesRes) result;
                // Frame answers also need code 1, while word answers need only be non-null.
                if (null != res && res.getCode() == 1) {
                    frameList = res.getList();
                    uiHandler.post(new SetRecommendFrameRunnable(this));
                }
            }
            break;
        }
    }

    // 当马赛克启动时
    @Override
    public void onMosaicDown() {
        if (null != bottomBar) {

            // When FaceView reports a mosaic press, the bottom bar's mosaic controls are hidden.
            bottomBar.hideMosaicBar();

        }
    }
}
