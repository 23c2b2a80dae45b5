/*
 * Builds a collage screen that places the photo files passed in the launching intent into the
 * slots of a template, and lets the user switch templates, replace photos and save the result for
 * sharing. onCreate works out a scale from the screen size, reads the photo paths and the last
 * used template from shared preferences, then starts a TemplateLoadThread; layoutPuzzle and
 * addPuzzleItems turn the loaded puzzleItems into views inside workLayout. The bottom strip is
 * rebuilt by refreshTemplates from the server list (delivered through onRequestResult) and from
 * the template database. Any template change, whether from the strip, a finished download or an
 * activity result, goes through switchTemplate, which clears the work area, reloads and stores the
 * choice. The photoBitmaps, puzzleViews and photoSizes arrays are all addressed by photo index,
 * and the view scale is shared by every layout step.
 */
package com.velbevik.show.mosaic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Config;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.ShareActivity;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.TemplateDBAdapter;
import com.velbevik.show.database.data.TemplateInfo;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.GetTemplateItemInfo;
import com.velbevik.show.server.data.GetTemplatesInfo;
import com.velbevik.show.server.data.GetTemplatesParam;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.ImageViewTouch;
import com.velbevik.show.view.PuzzleLayout;
import com.velbevik.show.view.PuzzleView;
import com.velbevik.show.view.SimplePuzzleView;
import com.velbevik.show.widget.FastBitmapDrawable;
import com.umeng.analytics.MobclickAgent;

import java.util.Comparator;
import java.util.List;

public class PuzzleActivity extends com.velbevik.show.BaseActivity implements
        TemplateDownloader.OnDownlaoderListener, com.velbevik.show.server.RPCClient.OnRequestListener {

    private static final String TAG = PuzzleActivity.class.getSimpleName();

    /**
     * Template used when preferences hold no choice yet; initAssetTemplates also stamps it as most
     * recently used when it registers the bundled templates.
     */
    private static final int DEFAULT_TEMPLATE_ID = 1021001;

    Bitmap backgroundBitmap;

    /**
     * Width the PuzzleView masks are told to use through setPuzzleSize.
     */
    int puzzleWidth;

    int puzzleHeight;

    LinearLayout templateListLayout;

    RelativeLayout rootLayout;

    LinearLayout bottomLayout;

    /**
     * 模板内元素
     */
    List<PuzzleViewDataItem> puzzleItems;

    /**
     * 模板内图片的位置
     */
    List<ImageViewTouch> puzzleViews;

    private String[] selectedPaths;

    /**
     * Number of selected photos, taken from the length of the intent's path array; it sizes
     * photoBitmaps and photoSizes and is put into thumbnail URLs and local thumbnail lookups.
     */
    int photoCount;

    Bitmap[] photoBitmaps;

    /**
     * Holds two entries per photo, the target width at index 2i and the target height at 2i+1,
     * which getPuzzlePhoto reads when it decodes each file.
     */
    int[] photoSizes;

    /**
     * 模板背景色
     */
    String backgroundColorHex;

    /**
     * 是否第一次点击新模板
     */
    boolean firstClickNew;

    private SimpleSdCardImageCache thumbCache;

    Animation slideUpAnimation;

    Animation slideDownAnimation;

    SharedPreferences prefs;

    TemplateDownloader templateDownloader;

    /**
     * 是否第一次进入拼图
     */
    boolean isFirstIn;

    int templateId;

    /**
     * Set from the "last_clicked_id" extra of template screen results.
     */
    int lastClickedId;

    private int screenWidth;

    /**
     * While true, local template entries show remove buttons and the back key leaves this mode
     * instead of closing the screen.
     */
    boolean isRemoveMode;

    Button managerButton;

    /**
     * Set after a download switches the template; cleared when a result switches it or when
     * showRemoveButtons reaches the entry of the current template.
     */
    boolean templateChanged;

    List<GetTemplatesInfo> templatesInfoList;

    /**
     * Number of server template items counted by countTemplateItems; showRemoveButtons uses it to
     * skip the server entries in the strip.
     */
    int templateItemCount;

    PuzzleLayout workLayout;

    LinearLayout popButtons;

    FastBitmapDrawable fastDrawable;

    /**
     * 拼图切换时，显示前景图片ImageView
     */
    ImageView foregroundImage;

    /**
     * 拼图切换时，显示选中ImageView
     */
    ImageView selectedImage;

    /**
     * 模板加载
     */
    View loadingView;

    /**
     * Ratio between the screen and the 720 x 960 design size of a template; layoutPuzzle
     * multiplies the work area size by it.
     */
    float scale = 1;

    /**
     * API level parsed from the string form of the SDK version; setViewPosition picks its
     * positioning method from it.
     */
    private final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

    /**
     * Index of the photo slot being replaced; -1 means no slot, and onActivityResult checks the
     * range before using it.
     */
    int selectedIndex = -1;

    private final int MODE_ONE = 1;

    private final int MODE_TWO = 2;

    private final int MODE_THREE = 3;

    boolean isBusy = false;

    /**
     * 本地模板ID
     */
    private int[] templateIds = new int[] { 1011002, 1021001, 1031001, 1041001 };

    private String[] templateDirs = new String[] { "puzzle/conciseness",
            "puzzle/cartoon", "puzzle/magazine", "puzzle/personality" };

    // 本地模板名称
    private String[][] templateNames = new String[][] { { "2heart" },
            { "monkey" }, { "1love_moment" }, { "chihuo" } };
    /**
     * Each URL holds a #num# marker; for server items getThumbUrl replaces the same marker with
     * the photo count.
     */
    private String[][] thumbUrls = new String[][] {
            {"http://img.example/template/android/simple/heart/thumb_#num#.jpg"},
            {"http://img.example/template/android/cartoon/monkey/thumb_#num#.jpg"},
            {"http://img.example/template/android/magazine/love_moment/thumb_#num#.jpg"},
            {"http://img.example/template/android/personality/chihuo/thumb_#num#.jpg"}
    };
    private String[][] bigThumbUrls = new String[][] {
            {"http://img.example/template/android/simple/heart/bigthumb_#num#.jpg"},
            {"http://img.example/template/android/cartoon/monkey/bigthumb_#num#.jpg"},
            {"http://img.example/template/android/magazine/love_moment/bigthumb_#num#.jpg"},
            {"http://img.example/template/android/personality/chihuo/bigthumb_#num#.jpg"}
    };

    private int[] categoryIds = new int[] { 101, 102, 103, 104 };

    long lastTime = 0;

    boolean isFirstLoad = true;

    // *********************************** Activity start *********************************** //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null saved state means the activity is being re-created, so it returns result 513
        // and closes instead of rebuilding the collage.
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            setResult(513);
            finish();
        } else {
            screenWidth = PxDpTransformer.getScreenWidth(this);
            // The template is designed at 720 x 960. For height, 99 dp (converted as dpi * 99 /
            // 160) is first taken away for the bars. Example at 1080 x 1920 and 480 dpi: xScale =
            // 1.5, yScale = (1920 - 297) / 960 ≈ 1.69. Width is the limit, so the horizontal
            // layout is used and scale is 1.5.
            float xScale = screenWidth / 720f;
            float yScale = (PxDpTransformer.getScreenHeight(this) - PxDpTransformer
                    .getDensityDpi(this) * 99 / 160f) / 960f;

            if (xScale < yScale) {
                setContentView(R.layout.puzzle_layout);
                scale = xScale;
            } else {
                setContentView(R.layout.puzzle_layout_vertical);
                scale = yScale;
            }

            // The intent must carry "selected_item_paths"; its length fixes photoCount for the
            // life of the screen.
            selectedPaths = getIntent().getStringArrayExtra(
                    "selected_item_paths");
            photoCount = selectedPaths.length;
            photoSizes = new int[photoCount * 2];

            prefs = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            // The default path "puzzle/cartoon/monkey/" is the directory initAssetTemplates builds
            // for the default template, so on first start both point at the same bundled template.
            String fileDir = prefs.getString("puzzle_template_path",
                    "puzzle/cartoon/monkey/");
            templateId = prefs.getInt("puzzle_template_id",
                    DEFAULT_TEMPLATE_ID);
            boolean isLocal = prefs.getBoolean("puzzle_template_assets", true);
            firstClickNew = prefs.getBoolean("puzzle_template_first_click_new",
                    true);

            // The cache and the views must exist before loading starts, because the loader and the
            // loading overlay rely on rootLayout and workLayout.
            initCache();
            initViews();
            setLoading(false);
            loadTemplate(fileDir, isLocal);
            isFirstIn = prefs.getBoolean("puzzle_template_first_in", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }

        if (photoBitmaps != null) {
            for (int i = 0; i < photoBitmaps.length; i++) {
                if (photoBitmaps[i] != null) {
                    photoBitmaps[i].recycle();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In remove mode the first back press only hides the remove buttons; a second one closes
        // the screen.
        if (isRemoveMode) {
            hideRemoveButtons();
        } else {
            super.onBackPressed();
        }
    }

    // *********************************** Activity end *********************************** //

    final void showGuide() {
        // The guide is an overlay that fills rootLayout. Its ok button listener and touch listener
        // are set before it is added above the other views.
        final View view = View.inflate(this, R.layout.puzzle_guide_layout,
                null);
        view.findViewById(R.id.puzzle_guide_ok).setOnClickListener(
                new DismissTipClickListener(this, view));
        view.setOnTouchListener(new ConsumeTouchListener(this));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        rootLayout.addView(view, layoutParams);
    }

    /**
     * 获取拼图模板列表
     */
    final void getPuzzleTemplateList() {
        final GetTemplatesParam param = new GetTemplatesParam(this);
        param.setTypid(0);
        param.setIspromotion(1);

        RPCClient.getInstance().getTemplates(param, this);
    }

    /**
     * 初始化缓存
     */
    private void initCache() {
        // Thumbnails that the cache cannot return at once are reported later through
        // ImageLoadedListener.
        thumbCache = new SimpleSdCardImageCache(this);
        thumbCache.setImageCacheListener(new ImageLoadedListener(this));
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        ((TextView) findViewById(R.id.btn_back)).setOnClickListener(
                new PuzzleFinishClickListener(this));

        ((TextView) findViewById(R.id.save_share)).setOnClickListener(
                new PuzzleProceedClickListener(this));

        rootLayout = (RelativeLayout) findViewById(R.id.puzzle_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.puzzle_bottom_layout);
        workLayout = (PuzzleLayout) findViewById(R.id.worklayout);

        workLayout.setOnClickListener(new PuzzleActionClickListener(this));

        // Both bar animations move 118 dp. fillAfter keeps the view at its end position once the
        // animation stops.
        int halfHeight = PxDpTransformer.dpToPx(this, 118);

        slideUpAnimation = new TranslateAnimation(0, 0f, 0, -halfHeight);
        slideUpAnimation.setDuration(300);
        slideUpAnimation.setFillAfter(true);
        slideUpAnimation.setAnimationListener(new PuzzleBarAnimationListener(this));

        slideDownAnimation = new TranslateAnimation(0, 0f, 0, halfHeight);
        slideDownAnimation.setDuration(300);
        slideDownAnimation.setFillAfter(true);
        slideDownAnimation.setAnimationListener(new SlideDownAnimationListener(this, halfHeight));

        // The work layout listener is installed before any template is loaded, so it sees the
        // first layout of workLayout.
        workLayout.setOnLayoutListener(new WorkLayoutLayoutListener(this));

        templateListLayout = (LinearLayout) findViewById(R.id.puzzle_more_temp);

        // The photo pop-up with the change and rotate buttons is added once and stays hidden until
        // a slot needs it.
        popButtons = (LinearLayout) View
                .inflate(this, R.layout.pop_button, null);
        rootLayout.addView(popButtons);
        popButtons.setVisibility(View.GONE);
        popButtons.findViewById(R.id.changePhoto).setOnClickListener(
                new ChangePhotoListener(this));
        popButtons.findViewById(R.id.rotatePhoto).setOnClickListener(
                new RotatePhotoListener(this));

        managerButton = (Button) findViewById(R.id.btn_bottom_manager);
        managerButton.setOnClickListener(new ManagerClickListener(this));

        // These two overlay views are created here and re-added on top of the slots by every
        // layoutPuzzle call.
        foregroundImage = new ImageView(this);
        selectedImage = new ImageView(this);
        selectedImage.setBackgroundResource(R.drawable.puzzle_selected);
        selectedImage.setVisibility(View.GONE);
        // InitRunnable runs on a new background thread once all views are in place.
        new Thread(new InitRunnable(this)).start();
    }

    /**
     * 保存模板并分享
     */
    final void saveAndShare() {
        // The snapshot is the drawing cache of workLayout. Caching stays enabled until the share
        // screen returns with request 262, where onActivityResult turns it off again. If the
        // application refuses the bitmap, nothing is started.
        workLayout.setDrawingCacheEnabled(true);
        if (((MyApplication) getApplication()).setTempCache(workLayout
                .getDrawingCache())) {

            MobclickAgent.onEvent(this, "pintu_save", "" + templateId);
            final Intent shareIntent = new Intent(this, ShareActivity.class);
            shareIntent.putExtra("need_auto_save", true);
            startActivityForResult(shareIntent, 262);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }

    private void loadTemplate(String fileDir, boolean isLocal) {
        // Each call starts a new thread; calls are not cancelled or queued against earlier ones.
        new TemplateLoadThread(this, isLocal, fileDir).start();
    }

    final void getPuzzlePhoto() {
        // Each file is first read with inJustDecodeBounds, which gives only its dimensions. Files
        // whose size cannot be read are skipped and leave a null entry, which addTouchView accepts
        // by leaving that slot empty.
        photoBitmaps = new Bitmap[photoCount];
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        for (int i = 0; i < photoCount; i++) {
            BitmapFactory.decodeFile(selectedPaths[i], options);

            if (options.outHeight <= 0 || options.outWidth <= 0) {
                continue;
            }

            int width = options.outWidth;
            int height = options.outHeight;

            // The larger of the two ratios makes the image cover its slot in both directions.
            // Example: a 4000 x 3000 photo for a 540 x 720 slot gives ratios 0.135 and 0.24, so it
            // is loaded at 960 x 720.
            final float scale = Math.max((float) photoSizes[i * 2] / width,
                    (float) photoSizes[i * 2 + 1] / height);

            width *= scale;
            height *= scale;

            photoBitmaps[i] = BitmapUtils.loadScaledBitmap(selectedPaths[i], true, width,
                    height);
        }
    }

    final void layoutPuzzle() {
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) workLayout
                .getLayoutParams();
        // The work area takes the 720 x 960 design size times scale, for example 1080 x 1440 at
        // scale 1.5.
        layoutParams.width = (int) (720 * scale);
        layoutParams.height = (int) (960 * scale);
        workLayout.setLayoutParams(layoutParams);
        addPuzzleItems();
        // Removing before adding keeps each overlay view in the layout once, and adding them last
        // puts them above every slot and foreground.
        workLayout.removeView(foregroundImage);
        workLayout.removeView(selectedImage);
        workLayout.addView(foregroundImage);
        workLayout.addView(selectedImage);
    }

    /**
     * 加载拼图
     */
    private void addPuzzleItems() {
        // Items are handled in list order, so later items are stacked above earlier ones. A photo
        // index is counted only for type 0 items: the first type 0 item gets photo 0, the next
        // photo 1, and so on.
        if (puzzleItems == null || puzzleItems.size() <= 0) {
            return;
        }

        int num = 0;
        final int length = puzzleItems.size();

        for (int i = 0; i < length; i++) {
            final PuzzleViewDataItem viewDataItem = puzzleItems.get(i);

            switch (viewDataItem.getType()) {
                case 0:
                    addPuzzleView(viewDataItem, i, num);
                    num++;
                    break;

                case 1:
                    setForeground(viewDataItem);
                    break;

                default:
                    setSimpleForeground(viewDataItem);
                    break;
            }
        }

        // A template color, when set, replaces the background bitmap.
        if (backgroundColorHex == null) {
            workLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        } else {
            workLayout.setBackgroundColor((int) parseColorLong(backgroundColorHex));
        }

        workLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 添加拼图图片区域
     *
     * @param viewDataItem 元素数据
     * @param itemId       元素在模板中的位置
     * @param viewIndex    照片的索引
     */
    private void addPuzzleView(PuzzleViewDataItem viewDataItem, int itemId,
                               int viewIndex) {
        // Image type 1 uses a bitmap mask. Type 0 builds a polygon from the item's points and type
        // 2 a rounded rectangle from its size and corner radius.
        int imageType = viewDataItem.getImageType();

        if (imageType == 1) {
            final PuzzleView fillImageView = new PuzzleView(this);
            fillImageView.setPuzzleSize(puzzleWidth, puzzleHeight);
            fillImageView.setMask(puzzleItems.get(itemId).getBitmap());
            fillImageView.setPathMode(false);

            addTouchView(fillImageView, viewDataItem, itemId, viewIndex);
        } else {
            final SimplePuzzleView simplePuzzleView = new SimplePuzzleView(this);

            Path path = null;

            if (imageType == 0) {
                path = createPolygonPath(viewDataItem.getxPoints(),
                        viewDataItem.getyPoints());
            } else if (imageType == 2) {
                path = createRoundedPath(viewDataItem);
            }

            simplePuzzleView.setPath(path);

            simplePuzzleView.setPathMode(true);

            final RectF rectF = new RectF();
            path.computeBounds(rectF, true);

            // The region is the area of the path, clipped to the path's bounding box rounded to
            // whole pixels.
            Region region = new Region();
            Region rgn = new Region((int) rectF.left, (int) rectF.top,
                    (int) rectF.right, (int) rectF.bottom);
            region.setPath(path, rgn);
            simplePuzzleView.setRegion(region);

            addTouchView(simplePuzzleView, viewDataItem, itemId, viewIndex);
        }
    }

    /**
     * 设置前景
     */
    private void setForeground(PuzzleViewDataItem viewDataItem) {
        if (viewDataItem == null) {
            return;
        }

        // A type 1 item is a plain bitmap at the item's position and size, with no touch handling.
        final ImageView foregroundImageView = new ImageView(this);
        foregroundImageView.setImageBitmap(viewDataItem.getBitmap());

        LayoutParams lp = new LayoutParams(viewDataItem.getWidth(),
                viewDataItem.getHeight());
        lp.setMargins(viewDataItem.getX(), viewDataItem.getY(), 0, 0);

        workLayout.addView(foregroundImageView, lp);
    }

    private void setSimpleForeground(PuzzleViewDataItem viewDataItem) {

        if (viewDataItem == null) {
            return;
        }

        final SimpleForegroundImageView simpleForegroundImageView = new SimpleForegroundImageView(
                this);
        // The fill string is reordered so that characters after the first seven come first.
        // "#112233" stays as it is and becomes opaque 0xff112233. "#11223380" becomes "#80112233",
        // taking alpha 0x80 from its last two digits.
        simpleForegroundImageView.setColor((int) (Long.decode("#"
                + viewDataItem.getFill().substring(7)
                + viewDataItem.getFill().substring(1, 7))
                | (viewDataItem.getFill().length() > 7 ? 0L : 0xff000000L)));

        // Type 2 gives a rounded rectangle and type 3 a polygon. Any other type gets no path set
        // here.
        if (viewDataItem.getType() == 2) {
            simpleForegroundImageView.setPath(createRoundedPath(viewDataItem));
        } else if (viewDataItem.getType() == 3) {
            simpleForegroundImageView.setPath(createPolygonPath(
                    viewDataItem.getxPoints(), viewDataItem.getyPoints()));
        }

        LayoutParams lp = new LayoutParams(viewDataItem.getWidth(),
                viewDataItem.getHeight());
        lp.setMargins(viewDataItem.getX(), viewDataItem.getY(), 0, 0);

        workLayout.addView(simpleForegroundImageView, lp);
    }

    /**
     * The OR sets all the high bits, so after the cast to int the alpha is always 0xff. Example:
     * "#336699" gives 0xff336699.
     */
    private long parseColorLong(String colorStr) {
        return (Long.decode(colorStr) | 0xffffffffff000000L);
    }

    /**
     * The shape is moved so that its smallest x and y land at 0 inside its own view, because the
     * view itself is placed by margins. Example: x points {50, 150, 100} become {0, 100, 50}.
     */
    private Path createPolygonPath(int[] xPoints, int[] yPoints) {
        // 确定最小值
        final int xMin = minValue(xPoints);
        final int yMin = minValue(yPoints);

        final Path path = new Path();
        path.moveTo(xPoints[0] - xMin, yPoints[0] - yMin);

        // The loop starts at index 0, so the first segment has zero length. The final lineTo and
        // close bring the outline back to the first point.
        for (int i = 0; i < xPoints.length; i++) {
            path.lineTo(xPoints[i] - xMin, yPoints[i] - yMin);
        }

        path.lineTo(xPoints[0] - xMin, yPoints[0] - yMin);
        path.close();

        return path;
    }

    /**
     * The outline runs from the top of the right edge down, then along the bottom, up the left
     * side and across the top, with a quarter arc at each corner. Example: width 100, height 60,
     * radius 10 starts at (100, 10), goes down to (100, 50), then arcs 0 to 90 degrees inside (80,
     * 40)-(100, 60).
     */
    private Path createRoundedPath(PuzzleViewDataItem viewDataItem) {
        final int radius = viewDataItem.getCornerradius();
        final int width = viewDataItem.getWidth();
        final int height = viewDataItem.getHeight();

        final RectF inRectF = new RectF();
        inRectF.left = width - radius * 2;
        inRectF.top = height - radius * 2;
        inRectF.right = width;
        inRectF.bottom = height;

        final RectF borderRectLB = new RectF();
        borderRectLB.left = 0;
        borderRectLB.top = height - 2 * radius;
        borderRectLB.right = 2 * radius;
        borderRectLB.bottom = height;

        final RectF borderRectLT = new RectF();
        borderRectLT.left = 0;
        borderRectLT.top = 0;
        borderRectLT.right = 2 * radius;
        borderRectLT.bottom = 2 * radius;

        final RectF borderRectRT = new RectF();
        borderRectRT.left = width - 2 * radius;
        borderRectRT.top = 0;
        borderRectRT.right = width;
        borderRectRT.bottom = 2 * radius;

        final Path path = new Path();
        path.moveTo(width, radius);
        path.lineTo(width, height - radius);
        path.arcTo(inRectF, 0, 90);
        path.lineTo(radius, height);
        path.arcTo(borderRectLB, 90, 90);
        path.lineTo(0, radius);
        path.arcTo(borderRectLT, 180, 90);
        path.lineTo(width - radius, 0);
        path.arcTo(borderRectRT, 270, 90);
        path.close();

        return path;
    }

    /**
     * Returns the smallest value in the array. The start value of 10000 is returned only when
     * every value is above it.
     */
    private int minValue(int[] multi) {
        int min = 10000;

        for (int i = 0; i < multi.length; i++) {
            if (multi[i] <= min) {
                min = multi[i];
            }
        }

        return min;
    }

    /**
     * A slot gets a photo only if a decoded bitmap exists for its index; otherwise it is added
     * empty.
     */
    private void addTouchView(ImageViewTouch touchView, PuzzleViewDataItem viewDataItem,
                              int itemId, int viewIndex) {

        if (photoBitmaps != null && photoBitmaps.length > viewIndex
                && photoBitmaps[viewIndex] != null) {

            touchView.setImageBitmap(photoBitmaps[viewIndex]);
        }

        // The view id equals the photo index. puzzleViews is filled in the same order, so
        // puzzleViews.get(i), photoBitmaps[i] and selectedPaths[i] refer to the same photo, which
        // onActivityResult relies on.
        touchView.setId(viewIndex);
        touchView.setOnLongClickListener(new TouchLongClickListener(this));
        touchView.setSingleTapListener(new PuzzleTapListener(this));
        touchView.setOnImageViewListener(new PuzzleDragListener(this));
        puzzleViews.add(touchView);

        final LayoutParams lp = new LayoutParams(viewDataItem.getWidth(),
                viewDataItem.getHeight());
        // Slots are placed by left and top margins taken from the template item, in template
        // coordinates.
        lp.setMargins(puzzleItems.get(itemId).getX(), puzzleItems.get(itemId)
                .getY(), 0, 0);
        workLayout.addView(touchView, lp);
    }

    private void setLoading(boolean isToast) {
        // The overlay is created and added to rootLayout only once; later calls only change which
        // of its parts are visible.
        if (loadingView == null) {
            loadingView = View
                    .inflate(this, R.layout.puzzle_loading, null);
            loadingView.findViewById(R.id.puzzle_template_loading_text)
                    .setVisibility(View.VISIBLE);
            final TextView cancelView = (TextView) loadingView
                    .findViewById(R.id.btn_puzzle_cancle);
            cancelView.setVisibility(View.VISIBLE);
            cancelView
                    .setOnClickListener(new CancelDownloadClickListener(this));
            final LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootLayout.addView(loadingView, lp);
        }

        // true shows the text and the cancel button, as during a download; false shows the overlay
        // without them, as during a template load.
        if (isToast) {
            loadingView.findViewById(R.id.puzzle_template_loading_text)
                    .setVisibility(View.VISIBLE);
            loadingView.findViewById(R.id.btn_puzzle_cancle).setVisibility(
                    View.VISIBLE);
        } else {
            loadingView.findViewById(R.id.puzzle_template_loading_text)
                    .setVisibility(View.GONE);
            loadingView.findViewById(R.id.btn_puzzle_cancle).setVisibility(
                    View.GONE);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新底部模板列表
     */
    final void refreshTemplates() {
        // Strip order: the more button at index 0, then the server entries, then the local ones.
        // showRemoveButtons depends on this order.
        templateListLayout.removeAllViews();

        addMoreButton();

        addServerTemplates();

        addLocalTemplates();
    }

    final void initAssetTemplates() {
        // Runs once per installation, guarded by a config flag. Each bundled template missing from
        // the database is saved as used and as an asset. Example: index 1 gives the directory
        // "puzzle/cartoon/monkey/" with id 1021001 and category 102.
        if (!Config.getInstance().getIsLoadAssetsPuzzle()) {
            for (int categoryId = 0; categoryId < categoryIds.length; categoryId++) {
                final String path = templateDirs[categoryId];
                final String[] paths = templateNames[categoryId];
                final String[] thumbs = thumbUrls[categoryId];
                final String[] bigThumbs = bigThumbUrls[categoryId];

                for (int pathId = 0, length = paths.length; pathId < length; pathId++) {
                    // The id comes from the category index, so each name in a category would
                    // receive the same id.
                    final int id = templateIds[categoryId];

                    if (!MKDataHelper.hasTemplate(getContentResolver(),
                            id)) {
                        final String templateDir = new StringBuilder(
                                path).append("/").append(paths[pathId])
                                .append("/").toString();
                        final TemplateInfo item = new TemplateInfo();
                        item.setId(id);
                        item.setCategory(categoryIds[categoryId]);
                        item.setLocalDir(templateDir);
                        item.setThumbUrl(thumbs[pathId]);
                        item.setBigThumbUrl(bigThumbs[pathId]);
                        item.setUsed(true);
                        item.setAsset(true);

                        if (id == DEFAULT_TEMPLATE_ID) {
                            item.setDateUsed(System.currentTimeMillis());
                        }
                        MKDataHelper.saveTemplate(getContentResolver(), item);
                    }
                }
            }
            // The flag is set even when every template was already in the database, so the check
            // is not repeated.
            Config.getInstance().setLoadAssetsPuzzle(true);
        }
    }

    private void addServerTemplates() {
        if (templatesInfoList == null) {
            return;
        }
        GetTemplateItemInfo itemInfo;
        GetTemplatesInfo templateInfo;
        RelativeLayout parent;
        ImageView imageView;
        Bitmap bitmap;

        // Each item of each server template group becomes one strip entry marked with the
        // recommend icon. A click is handled with both the item and its group.
        for (int i = 0; i < templatesInfoList.size(); i++) {
            templateInfo = templatesInfoList.get(i);
            final List<GetTemplateItemInfo> list = templateInfo.getItems();

            for (int j = 0; j < list.size(); j++) {
                itemInfo = list.get(j);
                parent = (RelativeLayout) View.inflate(this,
                        R.layout.puzzle_template_item_image, null);
                imageView = (ImageView) parent
                        .findViewById(R.id.puzzle_template_item_image);

                if (templateId == itemInfo.getId()) {
                    parent.findViewById(R.id.selected_box).setVisibility(
                            View.VISIBLE);
                }

                // The thumbnail URL holds the photo count, for example 3 for three photos. When
                // the cache returns null, the bitmap is not set here.
                bitmap = thumbCache.getUrlBitmap(getThumbUrl(itemInfo, photoCount), imageView);

                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }

                ImageView item_hot = (ImageView) parent.findViewById(R.id.puzzle_template_item_for);
                item_hot.setImageResource(R.drawable.puzzle_recommend);

                parent.setOnClickListener(new TemplateItemClickListener(this,
                        itemInfo, templateInfo));
                templateListLayout.addView(parent);
            }
        }
    }

    private void addLocalTemplates() {
        // Rows that cannot be turned into a TemplateInfo are skipped. An exception stops the loop
        // and is only logged, and the cursor is closed in every case.
        Cursor cursor = MKDataHelper.queryUsedTemplates(getContentResolver());
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    final TemplateInfo item = TemplateDBAdapter.fromCursor(cursor);
                    if (item != null) {
                        addLocalTemplateView(item);
                    }
                }
            } catch (Exception e) {
                LogUtils.d(TAG, e.getMessage());
            } finally {
                cursor.close();
            }
        }
    }

    private void addLocalTemplateView(TemplateInfo item) {
        final RelativeLayout parent = (RelativeLayout) View.inflate(this,
                R.layout.puzzle_template_item_image, null);
        final ImageView imageView = (ImageView) parent
                .findViewById(R.id.puzzle_template_item_image);

        final int id = item.getId();
        // For local entries the template's local directory is used as the thumbnail key;
        // getLocalBitmap also receives the photo count and the asset flag.
        final String thumbUrl = item.getLocalDir();

        // The tag holds the template id; showRemoveButtons reads it to find the current template.
        parent.setTag(id);
        imageView.setId(id);

        if (templateId == id) {
            parent.findViewById(R.id.selected_box).setVisibility(View.VISIBLE);
        }

        Bitmap bitmap = thumbCache.getLocalBitmap(thumbUrl, imageView, photoCount,
                item.isAsset());

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }

        parent.findViewById(R.id.item_remove).setOnClickListener(
                new RemoveItemClickListener(this, parent, id));
        parent.setOnClickListener(new TemplateClickListener(this, thumbUrl,
                item, id));
        parent.setOnLongClickListener(new PuzzleLongClickListener(this));
        templateListLayout.addView(parent);
    }

    void switchTemplate(String fileDir, boolean isLocal,
                                int templateTypeId) {
        // The old template is cleared first: the color is reset so a bitmap background applies
        // again, all views go, the work area is hidden and the pop-up is closed. Loading then
        // starts with the plain overlay.
        backgroundColorHex = null;
        workLayout.removeAllViews();
        workLayout.setVisibility(View.INVISIBLE);
        popButtons.setVisibility(View.GONE);
        templateId = templateTypeId;
        setLoading(false);
        loadTemplate(fileDir, isLocal);

        // Each preference is written with its own commit. Together they let onCreate reopen this
        // template next time.
        prefs.edit().putString("puzzle_template_path", fileDir).commit();

        prefs.edit().putBoolean("puzzle_template_assets", isLocal).commit();
        prefs.edit().putInt("puzzle_template_id", templateId).commit();
    }

    private void addMoreButton() {
        RelativeLayout parent = (RelativeLayout) View.inflate(this,
                R.layout.puzzle_template_item_image, null);
        ImageView imageView = (ImageView) parent
                .findViewById(R.id.puzzle_template_item_image);
        imageView.setImageResource(R.drawable.btn_more_puzzle);
        parent.setOnClickListener(new OpenTemplateClickListener(this));
        templateListLayout.addView(parent);
    }

    final void showRemoveButtons() {
        isRemoveMode = true;

        // The loop starts after the more button and the server entries, so it only reaches local
        // entries, whose tags are Integer template ids. The entry of the current template never
        // gets a remove button.
        for (int i = templateItemCount + 1; i < templateListLayout.getChildCount(); i++) {

            final View child = templateListLayout.getChildAt(i);
            final View removeView = child.findViewById(R.id.item_remove);
            final int templateIdX = (Integer) child.getTag();

            if (templateId != templateIdX) {
                removeView.setVisibility(View.VISIBLE);
            } else {
                templateChanged = false;
            }
        }
    }

    final void hideRemoveButtons() {
        isRemoveMode = false;
        View child;

        // This loop runs over every entry, including the more button and the server entries.
        for (int i = 0; i < templateListLayout.getChildCount(); i++) {
            child = templateListLayout.getChildAt(i);
            final View removeView = child.findViewById(R.id.item_remove);
            removeView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    void setViewPosition(View toolsView, float left, float top) {
        // API 11 and later move the view with setX and setY. Older versions copy its layout params
        // and place it with left and top margins.
        if (sdkVersion >= 11) {
            toolsView.setX(left);
            toolsView.setY(top);
        } else {
            LayoutParams layoutParams = new LayoutParams(toolsView.getLayoutParams());
            layoutParams.setMargins((int) left, (int) top, 0, 0);
            toolsView.setLayoutParams(layoutParams);
        }
    }

    // ********************** 返回处理 ********************** //
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 265 replaces the photo at selectedIndex. The new file is loaded at screen width
        // by 4/3 of it, the same 3:4 shape as the 720 x 960 template. The updated path array is
        // returned as this screen's result.
        if (requestCode == 265) {
            if (data != null) {
                final String path = data.getStringExtra("filename");

                // The length check repeats the empty-string test; both reject an empty file name.
                if (path != null && !"".equals(path) && path.length() > 0) {
                    if (selectedIndex >= 0 && selectedIndex < selectedPaths.length
                            && selectedIndex < photoBitmaps.length
                            && selectedIndex < puzzleViews.size()) {
                        selectedPaths[selectedIndex] = path;
                        photoBitmaps[selectedIndex] = BitmapUtils.loadScaledBitmap(
                                selectedPaths[selectedIndex], true, screenWidth,
                                (int) (screenWidth / 3f * 4));
                        puzzleViews.get(selectedIndex).setImageBitmap(photoBitmaps[selectedIndex]);
                        final Intent imageIntent = new Intent();
                        imageIntent.putExtra("filenames", selectedPaths);
                        setResult(RESULT_OK, imageIntent);
                    }
                }
            }
        } else if (requestCode == 262) {
            if (workLayout != null) {
                workLayout.setDrawingCacheEnabled(false);
            }
        } else if (requestCode == 273) {
            // For request 273, result code 1 carries a template to switch to, whose directory is
            // looked up in the database by id; result code 0 only records the last clicked item.
            // Both refresh the strip.
            if (resultCode == 1) {
                if (data != null) {
                    final int templateTypeId = data.getIntExtra("template_id", -1);

                    final boolean isLocal = data.getBooleanExtra("is_local", false);

                    lastClickedId = data.getIntExtra("last_clicked_id", 0);
                    String templateDir = MKDataHelper
                            .getTemplateLocalDir(getContentResolver(), templateTypeId);
                    switchTemplate(templateDir, isLocal, templateTypeId);
                    templateChanged = false;
                    refreshTemplates();
                }
            } else if (resultCode == 0) {
                if (data != null) {
                    lastClickedId = data.getIntExtra("last_clicked_id", 0);// 获取点击过的项
                }
                refreshTemplates();
            }
        }
    }

    // ******************************* 公共方法 ********************** //
    private String getThumbUrl(GetTemplateItemInfo item, int num) {
        // Example: with two photos, "#num#" in the item's URL becomes "2". A null item gives a
        // null URL.
        return item == null ? null : item.getThumburl().replace("#num#", num + "");
    }

    /**
     * Recounts server template items from scratch. Items of null groups are not counted. Each
     * counted item already in the database is marked as a promotion there.
     */
    final void countTemplateItems() {
        templateItemCount = 0;

        if (templatesInfoList != null) {
            for (int i = 0; i < templatesInfoList.size(); i++) {
                final GetTemplatesInfo templateInfo = templatesInfoList.get(i);

                if (templateInfo != null) {
                    final List<GetTemplateItemInfo> items = templateInfo.getItems();
                    final int length = items.size();
                    templateItemCount += length;

                    for (int j = 0; j < length; j++) {
                        if (MKDataHelper.hasTemplate(getContentResolver(), items
                                .get(j).getId())) {
                            MKDataHelper.setTemplatePromotion(getContentResolver(), items
                                    .get(j).getId(), true);
                        }
                    }
                }
            }
        }
    }

    // ********************************* listeners & listener implements ********************************* //

    Handler uiHandler = new PuzzleActivityHandler(this);

    /**
     * Ordering rule for puzzle items, handed to ItemComparator with this activity.
     */
    Comparator<PuzzleViewDataItem> sortComparator = new ItemComparator(this);

    // ******************** 以下为接口方法回调 ******************//
    // 列表返回
    @Override
    public void onRequestResult(int method, int errcode, int cookie,
                                  Object result) {
        // 0 时不处理，200 时在主线程处理结果，其余情况隐藏加载界面
        if (method != 0) {
            if (method == 200) {
                // Result 200 is handed, with its error code and payload, to a runnable on the UI
                // thread.
                runOnUiThread(new TemplatesResultRunnable(this, errcode, result));
            } else {
                uiHandler.post(new HideViewRunnable(this));
            }
        }
    }

    // 模板下载
    @Override
    public void onDownloadStart(GetTemplateItemInfo templateItemInfo) {
        // Shows the overlay with its text and cancel button while a template downloads.
        setLoading(true);
    }

    @Override
    public void onDownloadProgress(GetTemplateItemInfo templateItemInfo,
                                   int progress) {
    }

    @Override
    public void onDownloadSuccess(GetTemplateItemInfo templateItemInfo) {
        // loadingView already exists here, because onCreate calls setLoading before any download
        // can start.
        loadingView.setVisibility(View.GONE);
        Toast.makeText(this, R.string.puzzle_template_downloaded_success,
                Toast.LENGTH_SHORT).show();
        // The downloaded template is looked up by id in the database for its directory and loaded
        // with isLocal false. templateChanged is set after switchTemplate has stored the choice.
        switchTemplate(
                MKDataHelper.getTemplateLocalDir(getContentResolver(),
                        templateItemInfo.getId()), false,
                templateItemInfo.getId());
        templateChanged = true;
    }

    @Override
    public void onDownloadFailed(GetTemplateItemInfo templateItemInfo) {
        // The current template stays in place; only the message and the hidden overlay show that
        // the download failed.
        Toast.makeText(this, R.string.puzzle_template_downloaded_failed,
                Toast.LENGTH_SHORT).show();
        loadingView.setVisibility(View.GONE);
    }
}
